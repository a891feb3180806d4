/*
 * Dagger factory that builds a PrinterHelper from the Printer its provider supplies.
 */
package com.quasario.merchant.printer;

import com.epson.epos2.printer.Printer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterHelper_Factory implements Factory<PrinterHelper> {
  private final Provider<Printer> printerProvider;

  public PrinterHelper_Factory(Provider<Printer> printerProvider) {
    this.printerProvider = printerProvider;
  }

  @Override
  public PrinterHelper get() {
    // Each call builds a new PrinterHelper, which registers itself as listener on the Printer the
    // provider returns.
    return new PrinterHelper(printerProvider.get());
  }

  public static Factory<PrinterHelper> create(Provider<Printer> printerProvider) {
    return new PrinterHelper_Factory(printerProvider);
  }
}
