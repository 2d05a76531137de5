/*
 * Keeps a Date value tagged as a date, a time or a date-time, according to which static factory
 * created it. toString then formats the value through the matching FlexibleDateFormatter method.
 * Factories without an argument take the current time, and the others copy the millisecond value.
 * The constructors are private, so every instance carries a tag.
 */
package com.talnoro.utils;

import java.util.Date;

/**
 * Subclass of Date holder for identity of the contained date-time and also providing an enhanced toString method.
 */
public class GHDate extends Date {

    private static final int DATE_TIME = 0;
    private static final int DATE = 1;
    private static final int TIME = 2;

    private final int m_type;

    public static Date createDate() {
        return new GHDate(DATE);
    }

    public static Date createDate(final Date date) {
        return createDate(date.getTime());
    }

    public static Date createDate(final long date) {
        return new GHDate(DATE, date);
    }

    public static Date createDateTime() {
        return new GHDate(DATE_TIME);
    }

    public static Date createDateTime(final Date date) {
        return createDateTime(date.getTime());
    }

    public static Date createDateTime(final long date) {
        return new GHDate(DATE_TIME, date);
    }

    public static Date createTime() {
        return new GHDate(TIME);
    }

    public static Date createTime(final Date date) {
        return createTime(date.getTime());
    }

    public static Date createTime(final long date) {
        return new GHDate(TIME, date);
    }

    private GHDate(final int type) {
        super();
        m_type = type;
    }

    private GHDate(final int type, final long date) {
        super(date);
        m_type = type;
    }

    private int getType() {
        return m_type;
    }

    /**
     * The tag only decides the text form; other Date behaviour, such as equals and getTime, is
     * inherited unchanged.
     */
    @Override
    public String toString() {
        if (getType() == DATE_TIME) {
            return FlexibleDateFormatter.formatDateTimeDefault(this);
        } else if (getType() == DATE) {
            return FlexibleDateFormatter.formatDateDefault(this);
        } else if (getType() == TIME) {
            return FlexibleDateFormatter.formatTimeDefault(this);
        }

        return super.toString();
    }

    /**
     * Returns a plain Date with the same millisecond value, so the tag and custom toString are
     * dropped.
     */
    public Date toDate() {
        return new Date(getTime());
    }
}
