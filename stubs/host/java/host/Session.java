// One run of the app for the start command (host.StartApp): Robolectric's runner gives it the
// device, a phone's screen of 360 x 780 dp (xxhdpi: 1080 x 2340 px); Driver plays the user and the web engine.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class Session {
    @Test
    public void run() throws Exception {
        String script = System.getProperty("host.script", "-");
        Driver d = new Driver(System.getProperty("server.url"));
        d.saveScreensTo(new File(System.getProperty("host.screens", "screens")));
        d.launch();
        show(d, "start");
        BufferedReader in = new BufferedReader("-".equals(script)
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            String[] p = line.split(" ", 2);
            String arg = p.length > 1 ? p[1].trim() : "";
            try {
                switch (p[0]) {
                    case "tap": d.tap(arg); break;
                    case "type": {
                        String[] q = arg.split(" ", 2);
                        d.type(q[0], q.length > 1 ? q[1] : "");
                        break;
                    }
                    case "back": d.back(); break;
                    case "home": d.home(); break;
                    case "launch": d.launch(arg.isEmpty() ? null : arg); break;
                    case "scan": d.scan(arg); break;
                    case "wait": d.settle(Long.parseLong(arg)); break;
                    case "js": System.out.println("[host] the page got: " + d.js(arg)); break;
                    case "jssync": System.out.println("[host] js answered: " + d.js(arg, true)); break;
                    case "call": {
                        String[] q = arg.split(" ", 2);
                        System.out.println("[host] answered: " + d.call(q[0], q.length > 1 ? q[1] : null, true));
                        break;
                    }
                    case "scroll": {
                        boolean up = arg.equals("up") || arg.startsWith("up ");
                        String id = (up ? arg.substring(2) : arg).trim();
                        d.scroll(id.isEmpty() ? null : id, up);
                        break;
                    }
                    case "pull": {
                        String[] q = arg.split(" ", 2);
                        d.pull(q[q.length - 1], !q[0].equals("up"));
                        break;
                    }
                    default: System.out.println("[host] unknown action: " + line); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("[host] " + line + ": " + e);
            }
            show(d, line);
        }
    }

    private static void show(Driver d, String after) {
        System.out.println("==== after: " + after);
        System.out.print(d.describe());
        java.io.File png = d.screenshot();
        if (png != null) System.out.println("  screen: " + png.getPath());
    }
}
