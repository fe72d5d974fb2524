/*
 * Maps a configured action name to a PrizeAction constant and back, matching names without regard
 * to case by upper-casing them before the enum lookup.
 */
package co.sytevan.chatcontests.config.resolvers;

import co.sytevan.chatcontests.config.TypeResolver;
import co.sytevan.chatcontests.objects.PrizeAction;

public class PrizeActionResolver implements TypeResolver<PrizeAction> {

    @Override
    public PrizeAction resolve(Object object) {
        String name;
        if (object instanceof String) {
            name = (String) object;
        } else {
            // Non-string values are matched by their text form.
            name = object.toString();
        }
        try {
            // For example "command" becomes COMMAND; a name with no matching constant goes to the
            // catch.
            return PrizeAction.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An unknown name prints its stack trace and yields null instead of propagating the
            // exception.
            return null;
        }
    }

    @Override
    public Object desolve(PrizeAction object) {
        return object.toString();
    }

}
