package com.melrobex.IM.util;

/**
 * The IM package's name for com.melrobex.util.HanziToPinyin (IM.util.GetInitialLetter uses it
 * without an import). getInstance(), get(String) and Token are inherited, so both packages share
 * one converter and one Token type.
 */
public class HanziToPinyin extends com.melrobex.util.HanziToPinyin {
}
