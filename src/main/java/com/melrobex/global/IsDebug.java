/*
 * Declares one constant flag, isDebug, fixed at true; being a compile-time constant, its value is
 * copied into each class that reads it.
 */
package com.melrobex.global;

/**
 * [ 是否调试模式]
 *
 */
public interface IsDebug {
    public static boolean isDebug = true;

}
