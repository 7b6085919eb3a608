package com.android.sohu.sdk.common.toolbox;

/**
 * @description : Array tool class
 *
 */
public class ArrayUtils
{
    
    /**
     * Check if the array is null or has no elements
     * 
     * @param <V>
     * @param objects
     * @return boolean
     */
    public static <V> boolean isEmpty(V[] objects)
    {
        // Both null and zero length count as empty; null elements are not examined.
        if (objects == null || objects.length == 0)
        {
            return true;
        }
        return false;
    }
    
}
