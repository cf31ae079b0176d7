package com.dortevel.menu.print;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.stub.NetPrinterStub;
import com.dortevel.menu.ui.data.print.AddPrintSchemeActivity;

import org.robolectric.Robolectric;

import static com.dortevel.menu.AppTestBase.click;
import static com.dortevel.menu.AppTestBase.type;
import static com.dortevel.menu.AppTestBase.waitFor;

/** A network printer for the print tests: the printer stand-in, and a scheme made on the print-scheme screen. */
public final class Printers {

    private Printers() {
    }

    /**
     * The printer stand-in on 127.0.0.1:9100. Other test runs on this machine may hold the port for a while, so the
     * bind is tried again until it is free.
     */
    public static NetPrinterStub startPrinterStub() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return new NetPrinterStub().start(9100);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Adds a network bill-printer scheme for 127.0.0.1 the way the print-scheme screen does; returns it. */
    public static PrintSchemeBean addNetScheme(String name) {
        AddPrintSchemeActivity screen = Robolectric.buildActivity(AddPrintSchemeActivity.class,
                AddPrintSchemeActivity.createIntent(Robolectric.setupActivity(android.app.Activity.class)))
                .setup().get();
        type(screen, R.id.print_scheme_name, name);
        type(screen, R.id.print_scheme_ip, "127.0.0.1");
        click(screen, R.id.save);
        waitFor("the scheme to be saved", screen::isFinishing);
        for (PrintSchemeBean scheme : PrintSchemeDBUtils.queryAll()) {
            if (name.equals(scheme.name)) {
                return scheme;
            }
        }
        throw new AssertionError("scheme " + name + " not stored");
    }
}
