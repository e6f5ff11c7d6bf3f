package schedulers;

import io.reactivex.internal.schedulers.i_2;

import java.util.concurrent.Callable;

import hooks.SchedulerSupport;
import reactive.Scheduler;

/**
 * Static initializers run in declaration order, so single, computation, io, trampoline and
 * new-thread schedulers are set in that order.
 */
public final class RxSchedulers {

    public static final Scheduler singleScheduler;

    static {
        singleScheduler = SchedulerSupport.initSingle(new SingleFactory());
    }

    /**
     * The factory is what SchedulerSupport receives. SingleHolder, and its scheduler, initialize
     * only when call() first touches it.
     */
    public static final class SingleFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    // 通过Holder类在首次使用时创建调度器实例
    public static final class SingleHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.h_2();
    }

    public static final Scheduler computationScheduler;

    static {
        computationScheduler = SchedulerSupport.initComputation(new ComputationFactory());
    }

    public static final class ComputationFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    public static final class ComputationHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.a_2();
    }

    public static final Scheduler ioScheduler;

    static {
        ioScheduler = SchedulerSupport.initIo(new IoFactory());
    }

    public static final class IoFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    public static final class IoHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.c_2();
    }

    public static final Scheduler trampolineScheduler;

    static {
        // Taken directly, without a factory or SchedulerSupport.
        trampolineScheduler = i_2.f();
    }

    public static final Scheduler newThreadScheduler;

    static {
        newThreadScheduler = SchedulerSupport.initNewThread(new NewThreadFactory());
    }

    public static final class NewThreadFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.d_2();
    }


    /**
     * Each call passes the stored scheduler through SchedulerSupport instead of returning the
     * field itself.
     */
    public static Scheduler wrapComputation() {
        return SchedulerSupport.onComputation(computationScheduler);
    }

    public static Scheduler wrapIo() {
        return SchedulerSupport.onIo(ioScheduler);
    }

    public static Scheduler wrapNewThread() {
        return SchedulerSupport.onNewThread(newThreadScheduler);
    }


}
