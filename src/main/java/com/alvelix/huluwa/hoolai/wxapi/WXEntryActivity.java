/*
 * Empty placeholder class with no members or behavior.
 */
package com.alvelix.huluwa.hoolai.wxapi;

public class WXEntryActivity {
}
