/*
 * Wraps an Epson ePOS2 Printer for receipt printing over TCP. Callers connect with connectPrinter,
 * build a job with createTestData, createRealData or createTopUpData, send it with printData, then
 * call disconnectPrinter. Each builder clears the command buffer first. Receipt strings use '~' to
 * separate a header from an item list whose entries are split on '*'. The listener callbacks only
 * log.
 */
package com.quasario.merchant.printer;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.epson.epos2.printer.StatusChangeListener;
import com.google.common.base.Splitter;
import com.quasario.merchant.Util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Epson printer helper
 */
public class PrinterHelper implements ReceiveListener, StatusChangeListener {

  private Printer printer;
  private Callback callback;

  @Inject
  public PrinterHelper(Printer printer) {
    this.printer = printer;
    // Registers this helper as both receive and status listener on the injected printer.
    this.printer.setReceiveEventListener(this);
    this.printer.setStatusChangeEventListener(this);
    
  }

  public void setPrinterCallback(Callback callback) {
    this.callback = callback;
  }

  /** Connect to a printer */
  public boolean connectPrinter(String printerName) {
    if (printer == null) {
      Timber.d("null");
      System.out.println("Connect printer check--"+printer);
      return false;
    }
    try {
      if (!isConnected()) {
        // The target string is "TCP:" followed by printerName, with the library's default timeout;
        // an already connected printer is not reconnected.
        printer.connect("TCP:" + printerName, Printer.PARAM_DEFAULT);
        Timber.d("Connected");
        return true;
      } else {
        Timber.d("Already connected");
        return true;
      }
      
    } catch (Epos2Exception e) {
      Timber.e("Connect error: %d", e.getErrorStatus());
      return false;
    }
  }

  /** Disconnect to a printer */
  public void disconnectPrinter() {
    if (printer == null) {
      return;
    }
    try {
      // Both calls share one try, so an exception from endTransaction skips disconnect; the buffer
      // is cleared either way.
      printer.endTransaction();
      printer.disconnect();
    } catch (final Epos2Exception e) {
      Timber.e(e.getMessage());
    }
    clear();
  }

  /** Clear a printer command buffer */
  private void clear() {
    if (printer == null) {
      return;
    }
    printer.clearCommandBuffer();
  }

  /** Create test print data */
  public boolean createTestData() {
    if (printer == null) {
      return false;
    }
    // Clearing first keeps commands from an earlier job out of this one.
    printer.clearCommandBuffer();
    StringBuilder sb = new StringBuilder();
    try {
      printer.addTextAlign(Printer.ALIGN_CENTER);
      printer.addFeedLine(1);
      sb.append("Printer Test - OK\n");
      printer.addFeedLine(1);
      printer.addText(sb.toString());
      sb.delete(0, sb.length());
      printer.addCut(Printer.CUT_FEED);
      return true;
    } catch (Epos2Exception e) {
      Timber.e(e.getMessage());
      return false;
    }
  }

  /** Create print data from input screen */
  public boolean createRealData(String data) {
    if (printer == null) {
      return false;
    }
    printer.clearCommandBuffer();
    List<String> itemList = extractData(data);
    StringBuilder sb = new StringBuilder();
    try {

      // Input without '~' gives a null list and adds no commands, yet the method still returns
      // true.
      if (itemList != null && itemList.size() > 0) {
        printer.addTextAlign(Printer.ALIGN_LEFT);
        printer.addFeedLine(1);

        // Only the item part is printed here; for "Shop~Tea*Cake" the text is
        // "Tea\nCake\n\nPrinted on " plus today's date, and the "Shop" header is dropped.
        for (String str : itemList) {
          sb.append(str).append("\n");
        }

        sb.append("\n");
        sb.append("Printed on ").append(TimeUtil.getTodaysDate());
        
        printer.addText(sb.toString());
        printer.addFeedLine(1);
        sb.delete(0, sb.length());

        printer.addCut(Printer.CUT_FEED);
      }
      return true;
    } catch (Epos2Exception e) {
      Timber.e(e.getMessage());
      return false;
    }
  }

  /** Create print data from input screen */
  public boolean createTopUpData(String msg) {
    System.out.println("Hello msg "+msg);
    if (printer == null) {
      return false;
    }
    printer.clearCommandBuffer();
    StringBuilder sb = new StringBuilder();
    try {

        printer.addTextAlign(Printer.ALIGN_LEFT);
        printer.addFeedLine(1);

        // The message is printed as given, with no date line.
        sb.append(msg);
        printer.addText(sb.toString());
        printer.addFeedLine(1);
        sb.delete(0, sb.length());

        printer.addCut(Printer.CUT_FEED);

      return true;
    } catch (Epos2Exception e) {
      Timber.e(e.getMessage());
      return false;
    }
  }

  /** Validate a printer status */
  private boolean getPrinterStatus() {
    if (printer == null) {
      return false;
    }

    PrinterStatusInfo status = printer.getStatus();

    // Whenever the status is not printable, the printer is disconnected before false is returned.
    if (isPrintable(status)) {
      return true;
    } else {
      try {
        printer.disconnect();
      } catch (Epos2Exception e) {
        Timber.e(e.getMessage());
      }
    }
    return false;
  }

  private boolean isPrintable(PrinterStatusInfo status) {
    // Any value other than Printer.FALSE passes here, whereas getPrintStatus requires Printer.TRUE
    // for both connection and online.
    return status != null && status.getConnection() != Printer.FALSE && status.getOnline() != Printer.FALSE;
  }

  private boolean isConnected() {
    // Callers must check that printer is not null first, as connectPrinter does.
    return printer.getStatus().getConnection() == Printer.TRUE;
  }

    public boolean getPrintStatus() {
        PrinterStatusInfo status = printer.getStatus();

        Timber.d("Connection Status: %d && Online Status: %d", status.getConnection(), status.getOnline());

        return status.getConnection() == Printer.TRUE && status.getOnline() == Printer.TRUE;
    }
  public boolean printerStatus()
  {
    return getPrinterStatus();
  }



  public boolean printData() {
      System.out.println("Print 1 ");
      if (printer == null) {
      return false;
    }

    // This check may disconnect the printer, after which a new connectPrinter call is needed.
    if (!getPrinterStatus()) {
      return false;
    }

      System.out.println("Print 2 ");

      boolean flag = true;
    try {
      printer.beginTransaction();
    } catch (Exception e) {
      Timber.e(e.getMessage());
        flag = false;
    }

      System.out.println("Print 3 "+flag);

      System.out.println("Print 4 ");

    try {
      // sendData hands the job over and returns, and the print result arrives later in
      // onPtrReceive, so true means the job was accepted for sending.
      printer.sendData(Printer.PARAM_DEFAULT);
      return true;
    } catch (Epos2Exception e) {
      Timber.e(e.getMessage());
      return false;
    }

  }

    private List<String> extractData(String data) {
    List<String> decodedItems = null;

    // A string ending in '~' such as "head~" keeps an empty part after it.
    if (data != null && !data.isEmpty() && data.contains("~")) {

            decodedItems = new ArrayList<>();
      // The -1 limit keeps trailing empty parts, so "Shop~" gives a list holding one empty string;
      // only index 1 is read, so "a~b~c" yields just "b".
      String[] merchantList = data.split("~", -1);

      String listString = merchantList[1];
      Iterable<String> entries = Splitter.on("*").trimResults().split(listString);
      for (String entry : entries) {
              decodedItems.add(entry);
          }

      }
      return decodedItems;
  }

    /**
     * For "Shop~Tea*Cake" this returns "Shop\n\nTea\nCake\nDate & time " plus today's date and a
     * newline; input without '~' returns an empty string.
     */
    public String extractDataToPrint(String data) {

    String printData = "";

    if (data != null && !data.isEmpty() && data.contains("~")) {


        String[] merchantList = data.split("~", -1);
        printData = merchantList[0];

        printData = printData + "\n\n";

        String listString = merchantList[1];

        Iterable<String> entries = Splitter.on("*").trimResults().split(listString);
        for (String entry : entries) {

            printData = printData + entry + "\n";
        }

        printData = printData + "Date & time " + TimeUtil.getTodaysDate() + "\n";

        }
        Timber.d("Spileted string "+printData);
        return printData;
    }

  @Override
  public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String s) {
    Timber.d("Code: %d", code);
  }

  @Override
  public void onPtrStatusChange(Printer printer, int i) {
    Timber.d("Status change: %d", i);
  }

  public interface Callback {
    void showStatus(PrinterStatusInfo info, int code);
  }

  public interface StatusCallback {
    void getStatus(int status);
  }
}
