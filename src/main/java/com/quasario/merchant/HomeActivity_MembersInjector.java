/*
 * Fills a HomeActivity's PrinterHelper fields from one Dagger provider. injectMembers sets both
 * printerHelper and helper, while each static inject method sets only one of them. create is the
 * factory used to obtain an injector for a given provider.
 */
package com.quasario.merchant;

import com.quasario.merchant.printer.PrinterHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<PrinterHelper> printerHelperProvider;

  public HomeActivity_MembersInjector(Provider<PrinterHelper> printerHelperProvider) {
    this.printerHelperProvider = printerHelperProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<PrinterHelper> printerHelperProvider) {
    return new HomeActivity_MembersInjector(printerHelperProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null instance fails at once with a message, not at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called once per field, so whether both fields share one object depends on the
    // provider's scope.
    instance.printerHelper = printerHelperProvider.get();
    instance.helper = printerHelperProvider.get();
  }

  public static void injectPrinterHelper(HomeActivity instance,
      Provider<PrinterHelper> printerHelperProvider) {
    instance.printerHelper = printerHelperProvider.get();
  }

  public static void injectHelper(HomeActivity instance,
      Provider<PrinterHelper> printerHelperProvider) {
    instance.helper = printerHelperProvider.get();
  }
}
