package com.quasario.merchant.printer.di;

import com.quasario.merchant.HomeActivity;
import com.quasario.merchant.SettingActivity;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-wide graph; built once in QuasarioMerchant.onCreate, so every injected PrinterHelper
 * shares the one Printer from AppModule.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
  void inject(SettingActivity activity);

  void inject(HomeActivity activity);
}
