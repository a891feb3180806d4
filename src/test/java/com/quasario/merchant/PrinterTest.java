package com.quasario.merchant;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.epson.epos2.printer.Printer;
import com.quasario.merchant.Util.SharedPrefUtil;
import com.quasario.merchant.printer.PrinterHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the receipt printer in Settings, and the PrinterHelper rules. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private ServerSocket listener;
    private String address;
    /**
     * Read at construction, before any test changes it; JUnit creates a new instance per test, so
     * each test restores the value seen at its own start.
     */
    private final String discoveryHosts = System.getProperty("epos2.discovery.hosts");

    @Before
    public void listen() throws Exception {
        // ButterKnife's click debounce is static; a click whose re-enable post was dropped with an
        // earlier test's looper would swallow this test's first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Port 0 makes the system choose a free port; binding to loopback keeps the fake printer
        // local; 50 is the accept backlog.
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Limits accept() to 5 seconds, so a printer that never connects fails the test instead of
        // hanging it.
        listener.setSoTimeout(5000);
        address = "127.0.0.1:" + listener.getLocalPort();
    }

    @After
    public void close() throws Exception {
        listener.close();
        // A property that was absent before the test is cleared rather than set, so later tests
        // see it absent as well.
        if (discoveryHosts == null) {
            System.clearProperty("epos2.discovery.hosts");
        } else {
            System.setProperty("epos2.discovery.hosts", discoveryHosts);
        }
    }

    /** Reads one print job from the printer's connection, up to its cut (form feed). */
    private static String readJob(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        // Stops at end of stream or at the first form feed, and the form feed itself is not kept;
        // bytes are decoded together at the end, so multi-byte UTF-8 characters are rebuilt whole.
        while ((b = in.read()) != -1 && b != '\f') {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    /** Clicks a ButterKnife-bound button and runs the re-enable its debounce posts. */
    private static void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the printer dialog, enters the address and presses the positive button; the idle then
     * runs the connection work posted on the main looper.
     */
    private static void connectTo(SettingActivity activity, String ip) {
        click(activity, R.id.receipt_printer_bttn);
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.et_ip_address)).setText(ip);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteredPrinterConnectsAndPrintsTheTestPage() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Button printerButton = activity.findViewById(R.id.receipt_printer_bttn);
        // Before any connection the button reads "connect"; a successful connection changes it to
        // "connected" and stores the address as the printer target.
        assertEquals(activity.getString(R.string.connect), printerButton.getText().toString());

        connectTo(activity, address);
        assertEquals(activity.getString(R.string.connected), printerButton.getText().toString());
        assertEquals(address, SharedPrefUtil.getPrinterTarget(activity));
        // The printer connects during connectTo, so accept returns at once from the backlog.
        try (Socket printer = listener.accept()) {
            printer.setSoTimeout(5000);
            click(activity, R.id.test_print_bttn);
            assertTrue(readJob(printer).contains("Android developer test"));
            // After the first job, the read timeout drops to 300 ms: any second job fails the
            // test, and the timeout exception is the expected result.
            printer.setSoTimeout(300);
            try {
                fail("printed twice: " + readJob(printer));
            } catch (SocketTimeoutException once) {
                // the test page is printed once
            }
        }
    }

    @Test
    public void printerDialogErrors() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no printer connected, a test print only shows a toast.
        click(activity, R.id.test_print_bttn);
        assertEquals("No Printer is attached...", ShadowToast.getTextOfLatestToast());

        // An address of spaces only is rejected before any connection is tried.
        connectTo(activity, "  ");
        assertEquals(activity.getString(R.string.please_enter_the_printer_ip_address), ShadowToast.getTextOfLatestToast());

        // Opening a socket and closing it again yields a loopback port with nothing listening, so
        // the connection attempt fails and the button keeps its "connect" label.
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        closed.close();
        connectTo(activity, "127.0.0.1:" + closed.getLocalPort());
        assertEquals("Already Connected or Connection Error", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.connect),
                ((Button) activity.findViewById(R.id.receipt_printer_bttn)).getText().toString());
    }

    @Test
    public void autoDetectedPrinterIsSavedAndConnected() throws Exception {
        // Set before the activity is built, so the discovery started from the dialog's neutral
        // button finds only the fake printer.
        System.setProperty("epos2.discovery.hosts", address);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.receipt_printer_bttn);
        latestDialog().getActionButton(DialogAction.NEUTRAL).performClick();

        RecyclerView list = latestDialog().getCustomView().findViewById(R.id.recyclerView);
        // Discovery reports its results asynchronously, so the test waits until the list holds
        // exactly one entry.
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its view holders only during layout, so measuring and laying it
        // out is required before findViewHolderForAdapterPosition can return the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Choosing the found row stores its address and connects, giving the "Printer
        // connected..." toast and the "connected" label.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(address, SharedPrefUtil.getPrinterTarget(activity));
        assertEquals("Printer connected...", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.connected),
                ((Button) activity.findViewById(R.id.receipt_printer_bttn)).getText().toString());
    }

    @Test
    public void printerHelperRules() throws Exception {
        PrinterHelper helper = new PrinterHelper(new Printer(Printer.TM_T88, Printer.MODEL_ANK,
                RuntimeEnvironment.getApplication()));
        // "~" separates the shop name from the items and "*" separates the items; for "Shop~a*b"
        // that gives "Shop", a blank line, "a" and "b" on lines of their own, then a "Date & time
        // " line.
        String print = helper.extractDataToPrint("Shop~a*b");
        assertTrue(print, print.startsWith("Shop\n\na\nb\nDate & time "));
        // Text without "~" produces an empty string, while "Shop~" still produces the shop header
        // with no items.
        assertEquals("", helper.extractDataToPrint("Shop a b"));
        assertTrue(helper.extractDataToPrint("Shop~").startsWith("Shop\n\n"));
        assertTrue(helper.createRealData("Shop~"));

        // Building a job succeeds without a printer, but printData reports false while nothing is
        // connected.
        assertTrue(helper.createTopUpData("not sent"));
        assertFalse(helper.printData());

        assertTrue(helper.connectPrinter(address));
        try (Socket printer = listener.accept()) {
            printer.setSoTimeout(5000);
            assertTrue(helper.createRealData("Shop only"));
            assertTrue(helper.printData());
            assertTrue(helper.createRealData("Shop~x * y"));
            assertTrue(helper.printData());
            // The first job that reaches the socket is the "x * y" one, so printing data that has
            // no "~" sends no form-feed-ended job before it; the spaces around "*" are trimmed and
            // this job begins with a newline, not the shop name.
            String job = readJob(printer);
            assertTrue(job, job.startsWith("\nx\ny\n\nPrinted on "));
        }
    }
}
