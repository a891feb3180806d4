/*
 * A Dagger MembersInjector that fills SettingActivity's package-visible helper field from a
 * Provider of PrinterHelper. injectMembers rejects a null activity, while the static injectHelper
 * does the same assignment without that check.
 */
package com.quasario.merchant;

import com.quasario.merchant.printer.PrinterHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
    private final Provider<PrinterHelper> helperProvider;

    public SettingActivity_MembersInjector(Provider<PrinterHelper> helperProvider) {

        this.helperProvider = helperProvider;
    }

    public static MembersInjector<SettingActivity> create(Provider<PrinterHelper> helperProvider) {
        return new SettingActivity_MembersInjector(helperProvider);
    }

    @Override
    public void injectMembers(SettingActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection, so whether activities share one helper depends
        // on how it is bound.
        instance.helper = helperProvider.get();
    }

    public static void injectHelper(SettingActivity instance, Provider<PrinterHelper> helperProvider) {
        instance.helper = helperProvider.get();
    }
}
