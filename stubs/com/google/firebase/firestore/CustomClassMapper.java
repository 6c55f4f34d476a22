// Stand-in for the Firestore SDK's CustomClassMapper: Java values to stored values (Long, Double,
// Timestamp, String, Boolean, maps, lists) and back, and model objects to and from maps through
// their public getters, setters and fields, named by @PropertyName.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CustomClassMapper {
    private CustomClassMapper() {
    }

    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Timestamp || value instanceof DocumentReference
                || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Arrays are stored as lists in this stub; Firestore's own mapper throws on an array and
        // asks for a List.
        if (value instanceof Object[]) {
            return encode(Arrays.asList((Object[]) value));
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(encode(element));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), encode(entry.getValue()));
            }
            return map;
        }
        for (Property property : properties(value.getClass()).values()) {
            if (property.getter != null || property.field != null) {
                Object propertyValue = property.read(value);
                map.put(property.name, propertyValue == null && property.serverTimestamp ? FieldValue.serverTimestamp() : encode(propertyValue));
            }
        }
        return map;
    }

    // A deep copy of a stored value, so no reader shares maps or lists with the store.
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(copy(element));
            }
            return list;
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object decode(Object value, Type type) {
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (value == null) {
            return null;
        }
        if (raw == Object.class) {
            return copy(value);
        }
        // Out-of-range values wrap in this stub, so a stored 3000000000 reads as -1294967296;
        // Firestore's mapper throws for a number outside the int range.
        if (raw == int.class || raw == Integer.class) {
            return ((Number) value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return ((Number) value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return ((Number) value).floatValue();
        }
        if (raw == boolean.class) {
            return (Boolean) value;
        }
        if (raw == Date.class) {
            return ((Timestamp) value).toDate();
        }
        if (raw.isEnum()) {
            return Enum.valueOf((Class) raw, (String) value);
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), decode(entry.getValue(), typeArgument(type, 1)));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<Object>) value) {
                list.add(decode(element, typeArgument(type, 0)));
            }
            return list;
        }
        if (!(value instanceof Map)) {
            return raw.cast(value);
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Property> properties = properties(raw);
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Property property = properties.get(entry.getKey());
                // A stored field with no matching property is dropped silently in this stub;
                // Firestore's mapper logs a warning for it.
                if (property != null) {
                    property.write(bean, entry.getValue());
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + raw.getName(), e);
        }
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    // The properties of a model class: its public getters, setters and fields, each joined with the
    // field (of any access) that has the same property name.
    private static Map<String, Property> properties(Class<?> type) {
        Map<String, Property> properties = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            boolean setter = name.startsWith("set") && method.getParameterCount() == 1;
            boolean getter = (name.startsWith("get") || name.startsWith("is")) && method.getParameterCount() == 0
                    && method.getReturnType() != void.class;
            if (!setter && !getter || Modifier.isStatic(method.getModifiers()) || method.isBridge()
                    || method.getDeclaringClass() == Object.class || name.length() == (name.startsWith("is") ? 2 : 3)) {
                continue;
            }
            PropertyName annotation = method.getAnnotation(PropertyName.class);
            String propertyName = annotation != null ? annotation.value() : decapitalize(name.substring(name.startsWith("is") ? 2 : 3));
            Property property = properties.computeIfAbsent(propertyName, Property::new);
            if (setter) {
                property.setter = method;
            } else {
                property.getter = method;
            }
            property.serverTimestamp |= method.isAnnotationPresent(ServerTimestamp.class);
        }
        for (Class<?> declaring = type; declaring != null && declaring != Object.class; declaring = declaring.getSuperclass()) {
            for (Field field : declaring.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                PropertyName annotation = field.getAnnotation(PropertyName.class);
                String propertyName = annotation != null ? annotation.value() : field.getName();
                Property property = Modifier.isPublic(modifiers) ? properties.computeIfAbsent(propertyName, Property::new) : properties.get(propertyName);
                if (property != null && property.field == null) {
                    field.setAccessible(true);
                    property.field = field;
                    property.serverTimestamp |= field.isAnnotationPresent(ServerTimestamp.class);
                }
            }
        }
        return properties;
    }

    // "UserName" gives "userName", "URL" gives "url", as Firestore names bean properties.
    private static String decapitalize(String name) {
        char[] characters = name.toCharArray();
        for (int i = 0; i < characters.length && Character.isUpperCase(characters[i]); i++) {
            characters[i] = Character.toLowerCase(characters[i]);
        }
        return new String(characters);
    }

    private static final class Property {
        final String name;
        Method getter;
        Method setter;
        Field field;
        boolean serverTimestamp;

        Property(String name) {
            this.name = name;
        }

        Object read(Object bean) {
            try {
                return this.getter != null ? this.getter.invoke(bean) : this.field.get(bean);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize property " + this.name, e);
            }
        }

        void write(Object bean, Object value) throws ReflectiveOperationException {
            Type type = this.setter != null ? this.setter.getGenericParameterTypes()[0] : this.field != null ? this.field.getGenericType() : null;
            Object decoded = type == null ? null : decode(value, type);
            if (type == null || decoded == null && type instanceof Class && ((Class<?>) type).isPrimitive()) {
                return;
            }
            if (this.setter != null) {
                this.setter.invoke(bean, decoded);
            } else {
                this.field.set(bean, decoded);
            }
        }
    }
}
