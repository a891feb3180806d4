// Stand-in for the Epson ePOS2 SDK's Printer (com.epson.epos2.printer), written for this app's callers:
// a raw TCP text printer (port 9100) instead of the real ESC/POS driver.
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A receipt printer reached over raw TCP. connect("TCP:host") opens a socket to host:9100
 * ("TCP:host:port" picks another port). The add* calls build a plain text job: a feed line is a
 * newline and a cut is a form feed ("\f"); alignment is not rendered. sendData writes the job as
 * UTF-8 and then tells the ReceiveListener (code 0). The job stays in the buffer until
 * clearCommandBuffer. Socket work runs on a worker thread while the caller waits, as the real SDK
 * may be called from the UI thread.
 */
public class Printer {

    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int PARAM_DEFAULT = -2;
    public static final int TM_T88 = 20;
    public static final int MODEL_ANK = 0;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;

    private static final int ERR_CONNECT = 2;
    private static final int ERR_ILLEGAL = 5;
    private static final int ERR_FAILURE = 255;
    private static final int TIMEOUT_MS = 5000;
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private final StringBuilder job = new StringBuilder();
    private ReceiveListener receiveListener;
    private Socket socket;

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    /** Kept by the real SDK for its status monitor, which this stand-in has not. */
    public void setStatusChangeEventListener(StatusChangeListener listener) {
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        String address = target.substring("TCP:".length());
        int colon = address.indexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port = colon < 0 ? 9100 : Integer.parseInt(address.substring(colon + 1));
        Socket opened = new Socket();
        try {
            io(() -> {
                opened.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
                return null;
            });
        } catch (Exception e) {
            throw new Epos2Exception(ERR_CONNECT, e);
        }
        socket = opened;
    }

    public void disconnect() throws Epos2Exception {
        checkConnected();
        try {
            socket.close();
        } catch (IOException e) {
            throw new Epos2Exception(ERR_FAILURE, e);
        } finally {
            socket = null;
        }
    }

    public void beginTransaction() throws Epos2Exception {
        checkConnected();
    }

    public void endTransaction() throws Epos2Exception {
        checkConnected();
    }

    public void sendData(int timeout) throws Epos2Exception {
        checkConnected();
        byte[] bytes = job.toString().getBytes(StandardCharsets.UTF_8);
        try {
            io(() -> {
                socket.getOutputStream().write(bytes);
                socket.getOutputStream().flush();
                return null;
            });
        } catch (Exception e) {
            throw new Epos2Exception(ERR_FAILURE, e);
        }
        if (receiveListener != null) {
            receiveListener.onPtrReceive(this, 0, getStatus(), null);
        }
    }

    public void clearCommandBuffer() {
        job.setLength(0);
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addFeedLine(int line) throws Epos2Exception {
        for (int i = 0; i < line; i++) {
            job.append('\n');
        }
    }

    public void addText(String data) throws Epos2Exception {
        job.append(data);
    }

    public void addCut(int type) throws Epos2Exception {
        job.append('\f');
    }

    /** Connection and online are TRUE while the socket is open, FALSE otherwise. */
    public PrinterStatusInfo getStatus() {
        int state = socket != null ? TRUE : FALSE;
        return new PrinterStatusInfo(state, state);
    }

    private void checkConnected() throws Epos2Exception {
        if (socket == null) {
            throw new Epos2Exception(ERR_ILLEGAL);
        }
    }

    private static void io(Callable<Void> work) throws Exception {
        try {
            IO.submit(work).get();
        } catch (java.util.concurrent.ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }
}
