/*
 * Builds the object graph from an AppModule and fills the PrinterHelper fields of SettingActivity
 * and HomeActivity. initialize wraps the module's printer factory once in a caching provider and
 * then puts a PrinterHelper factory on top of it. Each inject call reads from these two providers.
 * The Builder must be given an AppModule before build, or build throws.
 */
package com.quasario.merchant.printer.di;

import com.epson.epos2.printer.Printer;
import com.quasario.merchant.HomeActivity;
import com.quasario.merchant.HomeActivity_MembersInjector;
import com.quasario.merchant.SettingActivity;
import com.quasario.merchant.SettingActivity_MembersInjector;
import com.quasario.merchant.printer.PrinterHelper;
import com.quasario.merchant.printer.PrinterHelper_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The Dagger implementation of AppComponent. The Printer is a singleton of this component, while
 * each injected field gets a new PrinterHelper around it.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * DoubleCheck keeps the first Printer returned, so every PrinterHelper made by this component
   * wraps that same instance.
   */
  private Provider<Printer> providePrinterProvider;

  /**
   * Not wrapped in DoubleCheck, so this component does not cache PrinterHelper instances itself.
   */
  private Provider<PrinterHelper> printerHelperProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.providePrinterProvider =
        DoubleCheck.provider(AppModule_ProvidePrinterFactory.create(builder.appModule));
    // This must come after the printer provider is assigned, because the factory captures that
    // provider; swapping the two lines would hand it null.
    this.printerHelperProvider = PrinterHelper_Factory.create(providePrinterProvider);
  }

  @Override
  public void inject(SettingActivity activity) {
    injectSettingActivity(activity);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    SettingActivity_MembersInjector.injectHelper(instance, printerHelperProvider);
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // HomeActivity has two helper fields, and each one is filled from the same provider in its own
    // call.
    HomeActivity_MembersInjector.injectPrinterHelper(instance, printerHelperProvider);
    HomeActivity_MembersInjector.injectHelper(instance, printerHelperProvider);
    return instance;
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // The module has no default, so building without appModule(...) fails here rather than at
      // the first injection.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
