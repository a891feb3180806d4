package com.quasario.merchant.NetworkConnection;

/** Declared as a field by BaseActivity only; nothing creates or observes it. */
public class NetworkConnectionLiveData {
}
