/*
 * Fills @Autowired fields of an object by finding a generated helper class for its class and for
 * each superclass, then calling that helper's inject. Helpers are kept in an LRU cache of 50
 * entries, and classes with no loadable helper are recorded in a list so the reflective lookup is
 * not repeated for them. init creates both caches, so it must run before autowire.
 */
package app.router;

import android.content.Context;
import android.util.LruCache;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.List;

/**
 * Autowired Impl
 *
 */
@Route(path = "/arouter/service/autowired")
public class AutowiredServiceImpl implements AutowiredService {

    public LruCache<String, ISyringe> syringeCache;               // 注入缓存 LRU 缓存
    public List<String> failedClassNames;    // 注入失败缓存

    /**
     * Recursive injection
     *
     * @param instance who call me.
     * @param parent   parent of me.
     */
    public final void inject(Object instance, Class<?> parent) {
        Class<?> clazz = (null == parent ? instance.getClass() : parent); // 动态注册，没有指定具体的类，则从入参中获取类信息
        ISyringe syringe = findSyringe(clazz);                              // 查找生成的注入类
        if (syringe != null) {
            syringe.inject(instance);
        }
        Class<?> superClazz = clazz.getSuperclass();                        // 父类
        // The walk stops at a class whose name begins with "android" or at the top of the
        // hierarchy; for MyActivity extends BaseActivity extends an Android activity, helpers for
        // MyActivity and then BaseActivity are applied.
        if (null != superClazz && !superClazz.getName().startsWith("android")) {    // 继续注入父类
            inject(instance, superClazz);                                           // 由此可见，会将父类中的注解信息也都解析注入
        }
    }

    public final ISyringe findSyringe(Class<?> clazz) {
        String className = clazz.getName();
        try {
            if (!failedClassNames.contains(className)) {
                ISyringe syringeHelper = syringeCache.get(className);
                if (null == syringeHelper) {
                    // On a cache miss the helper is loaded by reflection; if no such class exists,
                    // the exception adds the class name to failedClassNames and null is returned.
                    syringeHelper = (ISyringe) Class.forName(clazz.getName() + "$$ARouter$$Autowired").getConstructor().newInstance();
                }
                syringeCache.put(className, syringeHelper);         // 放入缓存
                return syringeHelper;
            }
        } catch (Exception e) {
            failedClassNames.add(className);
        }
        return null;
    }

    // 构造初始信息 - 由其他地方调用初始化时调用
    @Override
    public void init(Context context) {
        syringeCache = new LruCache<>(50);
        failedClassNames = new ArrayList<>();
    }

    @Override
    public void autowire(Object instance) {
        inject(instance, null);
    }

}
