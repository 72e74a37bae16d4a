/*
 * Collects the declared fields or methods of a class and of each superclass up to, but not
 * including, Object, keeping only those the KeepRule accepts. The given class's members come
 * first, then its parent's, and so on. A null rule keeps nothing.
 */
package mobi.melsanex.android.bloodglucosetracker.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReflectionUtils {
    public static List<Field> getDeclaredFieldsRecursive(Class type, KeepRule<Field> keepRule){
        if(type == Object.class){
            return Collections.emptyList();
        }
        LinkedList<Field> fields = new LinkedList<>();

        for(Field field : type.getDeclaredFields()){
            if(keepRule != null && keepRule.shouldKeep(field)){
                fields.add(field);
            }
        }

        // Recursing after the loop is what puts subclass members ahead of inherited ones.
        fields.addAll(ReflectionUtils.getDeclaredFieldsRecursive(type.getSuperclass(), keepRule));

        return fields;
    }

    public static List<Method> getDeclaredMethodsRecursive(Class type, KeepRule<Method> keepRule){
        if(type == Object.class){
            return Collections.emptyList();
        }

        LinkedList<Method> methods = new LinkedList<>();

        for(Method method : type.getDeclaredMethods()){
            if(keepRule != null && keepRule.shouldKeep(method)){
                methods.add(method);
            }
        }

        methods.addAll(ReflectionUtils.getDeclaredMethodsRecursive(type.getSuperclass(), keepRule));

        return methods;
    }

    /**
     * Filter callback; returning true adds the member to the result.
     */
    public interface KeepRule<T>{
        boolean shouldKeep(T item);
    }

}
