/*
 * Gives each test JVM its own loopback address for a network printer, so that printers and print
 * jobs of test JVMs running side by side never meet. IP is worked out once, when the class loads,
 * by claimAddress, which keeps one socket bound for the JVM's life. startPrinterStub starts a
 * NetPrinterStub on that IP, and addNetScheme types the same IP into the print-scheme screen, so
 * the scheme it stores points at that printer. awaitJobs then polls the printer while running the
 * main looper.
 */
package com.dortevel.menu.print;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.stub.NetPrinterStub;
import com.dortevel.menu.ui.data.print.AddPrintSchemeActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static com.dortevel.menu.AppTestBase.click;
import static com.dortevel.menu.AppTestBase.type;
import static com.dortevel.menu.AppTestBase.waitFor;

/** A network printer for the print tests: the printer stand-in, and a scheme made on the print-scheme screen. */
public final class Printers {

    /** The port the app's network printer connects to. */
    public static final int PORT = 9100;

    /** A second port on the address, held open for the JVM's life: it marks the address taken for other JVMs. */
    private static final int CLAIM_PORT = 9101;

    /**
     * Set only once claimAddress has bound both ports; kept referenced and never closed here, so
     * the claim port stays taken until the JVM exits.
     */
    private static ServerSocket claim;

    /**
     * This test JVM's own printer address, 127.0.0.x (x from 2 to 255; Linux routes all of 127/8 to loopback): the
     * first one from the pid on whose claim port and printer port nothing listens. Other JVMs' printers and jobs
     * never reach it, and what this JVM prints reaches no one else's printer.
     */
    public static final String IP = claimAddress();

    private Printers() {
    }

    /**
     * Whether the printer holds the given number of jobs within the time, running the main looper meanwhile: the
     * app's answer handling, which starts its prints, runs there.
     */
    public static boolean awaitJobs(NetPrinterStub printer, int count, long timeoutMs) throws InterruptedException {
        // The deadline is fixed once; each pass of the loop checks the printer's job count, then
        // the time, then idles and waits 20 ms before checking again.
        long end = System.currentTimeMillis() + timeoutMs;
        while (printer.getJobs().size() < count) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Runs what is queued on the main looper before sleeping; jobs started from the app's
            // answer handling only arrive once that looper runs.
            com.dortevel.menu.AppTestBase.idle();
            Thread.sleep(20);
        }
        // One last idle after the count is reached, so work posted while the last job came in has
        // run before the caller checks anything.
        com.dortevel.menu.AppTestBase.idle();
        return true;
    }

    private static String claimAddress() {
        long pid = ProcessHandle.current().pid();
        // 254 tries cover each of .2 to .255 exactly once.
        for (int i = 0; i < 254; i++) {
            String ip = "127.0.0." + (2 + (pid + i) % 254);
            ServerSocket held = null;
            try {
                InetAddress address = InetAddress.getByName(ip);
                held = new ServerSocket();
                // The claim port is bound first; if another JVM holds it, the IOException moves
                // the loop on to the next address.
                held.bind(new InetSocketAddress(address, CLAIM_PORT));
                // Probes the printer port by binding and closing at once; only the claim socket
                // stays open, so the printer port is left free for startPrinterStub.
                new ServerSocket(PORT, 50, address).close();
                // The claim is recorded only after both binds succeed.
                claim = held;
                return ip;
            } catch (IOException taken) {
                // held is still null when getByName or the constructor threw; otherwise the
                // half-made claim is closed, so this address stays free for other JVMs.
                if (held != null) {
                    try {
                        held.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Reached only when all 254 addresses failed.
        throw new IllegalStateException("no free loopback address for the printer stand-in");
    }

    /** The printer stand-in on this JVM's address, port 9100. */
    public static NetPrinterStub startPrinterStub() throws Exception {
        // Uses the IP claimed at class load, the same one addNetScheme types in.
        return new NetPrinterStub().start(IP, PORT);
    }

    /** Adds a network bill-printer scheme for this JVM's printer the way the print-scheme screen does; returns it. */
    public static PrintSchemeBean addNetScheme(String name) {
        // The add-scheme intent is built against a plain Activity set up just to serve as its
        // context.
        AddPrintSchemeActivity screen = Robolectric.buildActivity(AddPrintSchemeActivity.class,
                AddPrintSchemeActivity.createIntent(Robolectric.setupActivity(android.app.Activity.class)))
                .setup().get();
        type(screen, R.id.print_scheme_name, name);
        type(screen, R.id.print_scheme_ip, IP);
        click(screen, R.id.save);
        // Saving finishes the screen, so waiting on isFinishing ensures the scheme is stored
        // before the query below.
        waitFor("the scheme to be saved", screen::isFinishing);
        // Finds the scheme by name; if the name occurs more than once, the first in queryAll's
        // order is returned.
        for (PrintSchemeBean scheme : PrintSchemeDBUtils.queryAll()) {
            if (name.equals(scheme.name)) {
                return scheme;
            }
        }
        // Saving finished but no stored scheme has the name.
        throw new AssertionError("scheme " + name + " not stored");
    }
}
