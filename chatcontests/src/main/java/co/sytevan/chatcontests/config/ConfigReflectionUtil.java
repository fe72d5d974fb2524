/*
 * Converts Contest and Prize objects to and from JSON by reflection over their declared fields,
 * using a registry of TypeResolvers keyed by exact field type. asJSONObject writes every field
 * whose type has a resolver. fromJSONObject builds an instance with its no-argument constructor
 * and fills those fields present in the JSON. getTypeFromObject decides which class a JSON object
 * represents.
 */
package co.sytevan.chatcontests.config;

import co.sytevan.chatcontests.config.resolvers.ContestResolver;
import co.sytevan.chatcontests.config.resolvers.ListResolver;
import co.sytevan.chatcontests.config.resolvers.PrizeActionResolver;
import co.sytevan.chatcontests.config.resolvers.PrizeResolver;
import co.sytevan.chatcontests.config.resolvers.StringResolver;
import co.sytevan.chatcontests.objects.Contest;
import co.sytevan.chatcontests.objects.Prize;
import co.sytevan.chatcontests.objects.PrizeAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ConfigReflectionUtil {
    public static Map<Class, TypeResolver> getTypeResolvers() {
        return typeResolvers;
    }

    /**
     * Lookups use the field's declared class exactly, so a field typed ArrayList or int finds no
     * resolver and is ignored.
     */
    private static Map<Class, TypeResolver> typeResolvers = new HashMap<Class, TypeResolver>(){
        {
            put(Prize.class, new PrizeResolver());
            put(Contest.class, new ContestResolver());
            put(PrizeAction.class, new PrizeActionResolver());
            put(List.class, new ListResolver());
            put(String.class, new StringResolver());
        }
    };

    /**
     * Only these classes are candidates for getTypeFromObject, and their order is the order of the
     * search.
     */
    private static List<Class> allowedObjectTypes = new ArrayList<Class>() {{
        add(Contest.class);
        add(Prize.class);
    }};

    public static JSONObject asJSONObject(Object object){
        JSONObject result = new JSONObject();

        Class clazz = object.getClass();
        try{
            // Only fields declared by the object's own class are read, not inherited ones.
            for(Field field : clazz.getDeclaredFields()){
                if(typeResolvers.containsKey(field.getType())) {
                    String fieldName = field.getName();
                    field.setAccessible(true);

                    Object value = field.get(object);
                    result.put(fieldName, typeResolvers.get(field.getType()).desolve(value));

                    field.setAccessible(false);
                }
            }
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T fromJSONObject(Class clazz, JSONObject object){
        try {
            // newInstance needs an accessible constructor without arguments; without one the
            // exception is printed and null is returned.
            Object result = clazz.newInstance();

            for (Field field : clazz.getDeclaredFields()) {
                // Keys absent from the JSON leave the field at whatever the constructor set.
                if(typeResolvers.containsKey(field.getType()) && object.containsKey(field.getName())) {
                    field.setAccessible(true);

                    field.set(result,
                            typeResolvers.get(field.getType()).resolve(object.get(field.getName())));

                    field.setAccessible(false);
                }

            }

            return (T)result;
        }catch(InstantiationException | IllegalAccessException e){
            e.printStackTrace();
        }

        return null;
    }

    // Picks the first allowed type whose resolvable fields are all present in the object
    public static Class getTypeFromObject(JSONObject object) {
        // Contest is tried before Prize, so an object carrying every resolvable field of both is
        // read as a Contest; null means no class matched.
        for(Class clazz : allowedObjectTypes){
            boolean allFields = true;
            for(Field field : clazz.getDeclaredFields()){
                if(typeResolvers.containsKey(field.getType()) && !object.containsKey(field.getName())){
                    allFields = false;
                }
            }

            if(allFields){
                return clazz;
            }
        }

        return null;
    }
}
