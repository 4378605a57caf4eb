/*
 * Groups a year, month and day as public mutable ints with no range checks.
 */
package com.meltavex.evmenia.entity;

/**
 * 日期对象
 */
public class BaseDateEntity {
    public int year;
    public int month;
    public int day;
}
