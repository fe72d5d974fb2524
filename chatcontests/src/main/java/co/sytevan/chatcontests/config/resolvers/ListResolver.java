package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.ConfigReflectionUtil;
import co.sytevan.chatcontests.config.TypeResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ListResolver implements TypeResolver<List> {

    @Override
    public List resolve(Object object) {
        List result = null;
        if(object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            result = new ArrayList<>();
            // An empty array gives an empty list, while non-array input gives null.
            if(array.size() > 0) {
                // the element type is taken from the first entry
                Object firstEntry = array.get(0);
                // If the first entry is not a JSON object, or lacks a field of every type, the whole
                // list stays empty; later non-object entries are skipped, and all objects are read
                // as the first entry's type.
                if(firstEntry instanceof JSONObject) {
                    Class type = ConfigReflectionUtil.getTypeFromObject((JSONObject) firstEntry);
                    for(Object obj : array) {
                        if(obj instanceof JSONObject && type != null) {
                            result.add(ConfigReflectionUtil.fromJSONObject(type, (JSONObject) obj));
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public Object desolve(List object) {
        JSONArray result = new JSONArray();
        // Each element is written as a JSON object, so a list of plain strings or numbers would
        // not round-trip.
        object.forEach(i -> result.add(ConfigReflectionUtil.asJSONObject(i)));
        return result;
    }

}
