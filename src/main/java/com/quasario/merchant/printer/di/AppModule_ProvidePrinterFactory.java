package com.quasario.merchant.printer.di;

import com.epson.epos2.printer.Printer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A Dagger factory that calls AppModule.providePrinter on each get(); DaggerAppComponent wraps it
 * in DoubleCheck so the module is asked once.
 */
public final class AppModule_ProvidePrinterFactory implements Factory<Printer> {
  private final AppModule module;

  public AppModule_ProvidePrinterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Printer get() {
    return proxyProvidePrinter(module);
  }

  public static AppModule_ProvidePrinterFactory create(AppModule module) {
    return new AppModule_ProvidePrinterFactory(module);
  }

  public static Printer proxyProvidePrinter(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePrinter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
