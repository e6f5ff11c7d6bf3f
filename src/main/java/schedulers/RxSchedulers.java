/*
 * Holds the shared RxJava single, computation, io, new-thread and trampoline schedulers in static
 * fields set once as the class initializes. Each of them except trampoline goes through
 * RxJavaPlugins.initXScheduler with a factory whose call() reads a holder class's static field.
 * That lets an installed init handler replace the default before it is built. The wrap methods
 * then run the current scheduler hooks on each request.
 */
package schedulers;

import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;

public final class RxSchedulers {

    public static final Scheduler singleScheduler;

    static {
        // With no init handler installed, RxJavaPlugins calls the factory right here, so the
        // holder's scheduler is built while RxSchedulers itself loads.
        singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleFactory());
    }

    /**
     * The factory is what RxJavaPlugins receives. SingleHolder, and its scheduler, initialize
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
        /**
         * Created on first access to SingleHolder and shared by every caller from then on.
         */
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    /**
     * Static blocks run in textual order, so the schedulers are set single, computation, io,
     * trampoline, then new-thread.
     */
    public static final Scheduler computationScheduler;

    static {
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationFactory());
    }

    public static final class ComputationFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    public static final class ComputationHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    public static final Scheduler ioScheduler;

    static {
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoFactory());
    }

    public static final class IoFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    public static final class IoHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.IoScheduler();
    }

    public static final Scheduler trampolineScheduler;

    static {
        // Taken directly, without a factory or RxJavaPlugins.
        trampolineScheduler = TrampolineScheduler.instance();
    }

    public static final Scheduler newThreadScheduler;

    static {
        newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadFactory());
    }

    public static final class NewThreadFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler scheduler = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }


    /**
     * Each call passes the stored scheduler through RxJavaPlugins instead of returning the
     * field itself.
     */
    public static Scheduler wrapComputation() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler wrapIo() {
        // Applies any io hook set in RxJavaPlugins; with none set, the stored ioScheduler is
        // returned unchanged.
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler wrapNewThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }


}
