package com.quasario.merchant.printer.di;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.quasario.merchant.QuasarioMerchant;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the single Epson Printer (TM-T88, ANK model) built on the application context.
 */
@Module
public class AppModule {
  private final QuasarioMerchant application;

  public AppModule(QuasarioMerchant application) {
    this.application = application;
  }

  /**
   * A printer that cannot be created is a startup failure, since @Provides may not return null.
   */
  @Provides
  @Singleton
  Printer providePrinter() {
    try {
      return new Printer(Printer.TM_T88, Printer.MODEL_ANK, application);
    } catch (Epos2Exception e) {
      throw new IllegalStateException("Cannot create the Epson printer", e);
    }
  }
}
