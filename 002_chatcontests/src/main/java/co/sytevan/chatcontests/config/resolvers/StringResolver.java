package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.TypeResolver;

public class StringResolver implements TypeResolver<String> {

    @Override
    public String resolve(Object object) {
        if(object instanceof String) return (String) object;
        // Non-string input, including null, becomes an empty string rather than null.
        return "";
    }

}
