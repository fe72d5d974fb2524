package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.TypeResolver;

public class StringResolver implements TypeResolver<String> {

    @Override
    public String resolve(Object object) {
        if(object instanceof String) return (String) object;
        // Other input, such as a number answering a sum, is read as its text; null becomes an
        // empty string rather than null.
        if(object != null) return object.toString();
        return "";
    }

}
