/*
 * Package-private class with no fields, methods or behavior.
 */
package com.quasario.merchant;

class CustomScannerActivity {

}
