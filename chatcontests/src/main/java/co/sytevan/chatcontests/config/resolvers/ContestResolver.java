/*
 * Converts between a Contest and its JSON form: a JSONObject is read into a Contest by reflection
 * through ConfigReflectionUtil, and desolve writes a Contest back out as a JSONObject.
 */
package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.ConfigReflectionUtil;
import co.sytevan.chatcontests.config.TypeResolver;
import co.sytevan.chatcontests.objects.Contest;

import org.json.simple.JSONObject;

public class ContestResolver implements TypeResolver<Contest> {

    @Override
    public Contest resolve(Object object) {
        if(object instanceof JSONObject) {
            return ConfigReflectionUtil.fromJSONObject(Contest.class, (JSONObject) object);
        } else {
            // Any other input, including null or a JSON array, yields null rather than an
            // exception.
            return null;
        }
    }

    @Override
    public Object desolve(Contest object) {
        return ConfigReflectionUtil.asJSONObject(object);
    }

}
