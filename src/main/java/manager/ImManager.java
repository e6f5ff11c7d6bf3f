/*
 * Process-wide singleton holding the latest communication context: the response bean, the contact
 * adapter, a brand id and a contacts tag. setCommunication writes all four together, and separate
 * getters read them back. Nothing clears them, so the getters return null before the first set and
 * the latest values after it.
 */
package manager;

import com.melrolix.wandabrandreader.brand.bean.AddPersonScoreBean;

import brand.filter.adapter.ContactAdapter;

/**
 * 保存最近一次查看联系方式（display 返回 busiCode 200 或 501）时的沟通信息，
 * 网页通过 navigateGoBack（gotoType "brand-callback"）返回品牌页时，用它重新打开沟通结果反馈框。
 */
public class ImManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImManager instance;

    private AddPersonScoreBean.CommunicationResponseBean communicationResponseBean;
    // 需要在提交沟通结果后刷新的联系人列表
    private ContactAdapter communicationResponseBeanList;
    private String brandId;
    private String contactsTag;

    private ImManager() {
    }

    public static ImManager getInstance() {
        // The unlocked check lets later calls skip synchronization; the second check inside the
        // lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记录本次沟通：沟通对象、所在的联系人列表、品牌 id 和“去更新”页面地址
     */
    public void setCommunication(AddPersonScoreBean.CommunicationResponseBean bean, ContactAdapter adapter, String brandId, String contactsTag) {
        // All four fields are overwritten on each call, so a null argument replaces the stored
        // value.
        this.communicationResponseBean = bean;
        this.communicationResponseBeanList = adapter;
        this.brandId = brandId;
        this.contactsTag = contactsTag;
    }

    public AddPersonScoreBean.CommunicationResponseBean getCommunicationResponseBean() {
        return communicationResponseBean;
    }

    public ContactAdapter getCommunicationResponseBeanList() {
        return communicationResponseBeanList;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getContactsTag() {
        return contactsTag;
    }
}
