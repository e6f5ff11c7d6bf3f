// The start command's entry (see README): starts the stand-in backend on this machine, then runs
// the app under Robolectric, its host here, playing the user's actions read one per line from the
// file named first on the command line, or from standard input:
//   tap <visible text or view id> | type <view id> <text> | back | wait <ms> | js <json> | jssync <json>
//   | call <interface.method> [<string>] | pull [up] <refresh layout id>
//   | scroll [up] [<view id>] | scan <text> | home | launch [<link>] | quit
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class StartApp {
    public static void main(String[] args) throws Exception {
        String script = args.length > 0 ? args[0] : "-";
        String screens = args.length > 1 ? args[1] : "screens";
        backend.StandInBackend server = backend.StandInBackend.start(Integer.getInteger("server.port", 0));
        System.setProperty("server.url", server.baseUrl());
        System.setProperty("host.script", script);
        System.setProperty("host.screens", screens);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("[host] stand-in backend at " + server.baseUrl() + "; screens saved in " + screens + "/");
        Result r = new JUnitCore().run(Session.class);
        r.getFailures().forEach(f -> {
            System.out.println("[host] the run stopped: " + f.getMessage());
            f.getException().printStackTrace(System.out);
        });
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
