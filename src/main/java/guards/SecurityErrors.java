/*
 * Always throws GeneralSecurityException, with the key's description appended to the message.
 */
package guards;

import java.security.GeneralSecurityException;

import primitives.PrimitiveKey;

public final class SecurityErrors {
    public static void raise(PrimitiveKey key, String message) throws GeneralSecurityException {
        throw new GeneralSecurityException(message + key);
    }
}
