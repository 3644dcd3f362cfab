/*
 * Stores a password as a random salt plus a PBKDF2-HMAC-SHA256 hash in a variable-length character
 * column of LENGTH characters. setEnshroudedValue draws a fresh 16-byte salt, hashes the password
 * with it, and writes both Base64-encoded and joined by a colon. comparePassword splits the stored
 * value on that colon, hashes the candidate with the stored salt, and compares the two hashes.
 * Both paths share the private hash helper, so its settings must stay the same for stored values
 * to verify.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DT_Password extends DT_VariableVarChar {

    //Holds "salt:hash", both Base64: 24 + 1 + 44 characters.
    public static final int LENGTH = 128;
    private static final int SALT_LENGTH = 16;
    /**
     * Changing this makes existing stored hashes fail to verify, since the count is not stored
     * alongside them.
     */
    private static final int ITERATIONS = 600000;
    private static final SecureRandom RANDOM = new SecureRandom();
    
    //Call parent with null default value and no constraints.
    public DT_Password(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    //Call parent with null default value.
    public DT_Password(String sFieldName, String sConstraints)
    {
        super(sFieldName, LENGTH, sConstraints);
    }

    public DT_Password(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, LENGTH, sConstraints, sDefaultValue);
    }
    
    public void setEnshroudedValue(ResultSet results, String value)
        throws SQLException
    {
        byte[] salt = new byte[SALT_LENGTH];
        RANDOM.nextBytes(salt);
        Base64.Encoder encoder = Base64.getEncoder();
        super.setValue(results, encoder.encodeToString(salt) + ":" + encoder.encodeToString(hash(value, salt)));
    }
    
    public boolean comparePassword(ResultSet results, String value)
        throws SQLException
    {
        String[] saltAndHash = super.getValue(results).split(":");
        byte[] candidateHash = hash(value, Base64.getDecoder().decode(saltAndHash[0]));

        // MessageDigest.isEqual compares every byte instead of stopping at the first difference.
        return MessageDigest.isEqual(Base64.getDecoder().decode(saltAndHash[1]), candidateHash);
    }

    //Salted and slow, so a stolen hash is hard to reverse.
    private byte[] hash(String value, byte[] salt)
    {
        try
        {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            return factory.generateSecret(new PBEKeySpec(value.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        }
        catch (GeneralSecurityException gse)
        {
            gse.printStackTrace();
            return null; 
        }
    }
}
