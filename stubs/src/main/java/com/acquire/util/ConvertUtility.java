// Stand-in for the Acquire Intelligent Forms host (not the product): value conversions.
package com.acquire.util;

import com.acquire.intelligentforms.entities.AcquireCalendar;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.GregorianCalendar;

public class ConvertUtility
{
    public static double convertToDouble(String p_value)
    {
        return Double.parseDouble(p_value.trim());
    }

    public static boolean convertToBoolean(Object p_value)
    {
        return convertToBoolean(p_value, false);
    }

    /**
     * "Y", "YES", "TRUE" and "1" (any case) or a Boolean true are true; null gives the default.
     */
    public static boolean convertToBoolean(Object p_value, boolean p_default)
    {
        if (p_value == null)
        {
            return p_default;
        }
        if (p_value instanceof Boolean)
        {
            return (Boolean)p_value;
        }
        String value = p_value.toString().trim();
        return value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("TRUE") || value.equals("1");
    }

    public static String convertToString(boolean p_value)
    {
        return p_value ? "Y" : "N";
    }

    public static String convertToStringYN(boolean p_value)
    {
        return convertToString(p_value);
    }

    /**
     * p_part as a percentage of p_whole (2 decimals); 0 where the whole is 0.
     */
    public static BigDecimal calcPercentage(BigDecimal p_part, BigDecimal p_whole)
    {
        return p_whole.signum() == 0 ? BigDecimal.ZERO : p_part.multiply(BigDecimal.valueOf(100)).divide(p_whole, 2, RoundingMode.HALF_UP);
    }

    /**
     * The value as an int, or the default when it is null or not a number.
     */
    public static int convertToInt(Object p_value, int p_default)
    {
        try
        {
            return p_value == null ? p_default : Integer.parseInt(p_value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return p_default;
        }
    }

    public static long convertToLong(Object p_value, long p_default)
    {
        try
        {
            return p_value == null ? p_default : Long.parseLong(p_value.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return p_default;
        }
    }

    /**
     * Copies the calendar's time and time zone into the platform's calendar.
     */
    public static void convertToDate(GregorianCalendar p_from, AcquireCalendar p_to)
    {
        p_to.setTimeZone(p_from.getTimeZone());
        p_to.setTimeInMillis(p_from.getTimeInMillis());
    }
}
