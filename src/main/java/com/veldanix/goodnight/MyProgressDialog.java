package com.veldanix.goodnight;

/**
 * The same loading dialog as {@link Progressdialog}, under the name the save screens use.
 */
public class MyProgressDialog extends Progressdialog {
}
