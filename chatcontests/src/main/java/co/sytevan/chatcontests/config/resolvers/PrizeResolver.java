/*
 * Converts between a Prize and its JSON form: a JSONObject is read into a Prize by reflection, and
 * desolve writes a Prize back out as a JSONObject.
 */
package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.ConfigReflectionUtil;
import co.sytevan.chatcontests.config.TypeResolver;
import co.sytevan.chatcontests.objects.Prize;

import org.json.simple.JSONObject;

public class PrizeResolver implements TypeResolver<Prize> {

    @Override
    public Prize resolve(Object object) {
        if (object instanceof JSONObject) {
            return ConfigReflectionUtil.fromJSONObject(Prize.class, (JSONObject) object);
        } else {
            // Any other input, including null or a bare string, gives null instead of a Prize.
            return null;
        }
    }

    @Override
    public Object desolve(Prize object) {
        return ConfigReflectionUtil.asJSONObject(object);
    }

}
