/*
 * Holds up to two cards' payment card number and security code in memory, each encrypted with AES
 * under a key read from or created in keyStorageAES, and tagged with the purchase id it was saved
 * for. Save methods go through createEncryptedPair, encrypt and getSecretKey, then fill one of the
 * four nullable fields. Get methods decrypt the stored bytes through decryptValue and decrypt, but
 * only when the purchase id matches. Remove methods clear a field, and the encrypted values exist
 * only in these fields, so they last only as long as this instance.
 */
package com.belsavik.justride.sdk.platform.storage

import com.belsavik.justride.sdk.crypto.AESBytesDecryptor
import com.belsavik.justride.sdk.crypto.AESBytesEncryptor
import com.belsavik.justride.sdk.crypto.AESKeyGenerator
import com.belsavik.justride.sdk.crypto.CryptoException
import com.belsavik.justride.sdk.crypto.InitVectorGenerator
import com.belsavik.justride.sdk.crypto.KeyStorageAES
import com.belsavik.justride.sdk.error.storage.StorageError
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter
import com.belsavik.justride.sdk.helpers.StringUtils
import java.nio.charset.StandardCharsets
import javax.crypto.SecretKey

//Represents our short lived secure store only survives for the current sdk session held in memory
internal class AndroidEncryptedMemoryStorage(
    private val keyStorageAES: KeyStorageAES,
    private val aesBytesEncryptorFactory: AESBytesEncryptor.Factory,
    private val aesBytesDecryptorFactory: AESBytesDecryptor.Factory,
    private val exceptionToErrorConverter: ExceptionToErrorConverter,
    private val initVectorGenerator: InitVectorGenerator,
) : PlatformEncryptedMemoryStorage {
    /**
     * Each field holds the purchase id the value was saved with, plus the initialization vector
     * followed by the ciphertext, and null means the slot is empty. There is one slot per value
     * per card, so a new save replaces the previous pair whatever its purchase id.
     */
    private var encryptedSecurityCodePairForCard1: Pair<String, ByteArray>? = null
    private var encryptedPaymentCardNumberPairForCard1: Pair<String, ByteArray>? = null
    private var encryptedSecurityCodePairForCard2: Pair<String, ByteArray>? = null
    private var encryptedPaymentCardNumberPairForCard2: Pair<String, ByteArray>? = null

    /**
     * Each helper supplies the key name under which keyStorageAES holds the AES key for one field,
     * and a field's encryption and decryption must use the same helper.
     */
    private companion object {
        fun getSecurityCodeForCard1KeyName(): String =
            StringUtils.convertBytesToString(byteArrayOf())

        fun getPaymentCardNumberForCard1KeyName(): String =
            StringUtils.convertBytesToString(byteArrayOf())

        fun getSecurityCodeForCard2KeyName(): String =
            StringUtils.convertBytesToString(byteArrayOf())

        fun getPaymentCardNumberForCard2KeyName(): String =
            StringUtils.convertBytesToString(byteArrayOf())
    }

    override fun savePaymentCardNumberForCard1(
        securePurchaseId: String,
        paymentCardNumber: String,
    ): Result<Void> {
        val keyName = getPaymentCardNumberForCard1KeyName()
        val result = createEncryptedPair(
            securePurchaseId,
            paymentCardNumber,
            keyName,
            StorageError.CODE_ENCRYPTION_PAN_FAILED
        )
        // Returning before the assignment leaves any value saved earlier for card 1 in place when
        // encryption fails.
        if (result.hasFailed()) {
            return Result(null, result.failure)
        }
        // Replacing the pair means a value saved under an earlier purchase id can no longer be
        // read.
        encryptedPaymentCardNumberPairForCard1 = result.success
        return Result(null, null)
    }

    /**
     * Same flow as card 1, but it writes the card 2 slot and uses the card 2 key name.
     */
    override fun savePaymentCardNumberForCard2(
        securePurchaseId: String,
        paymentCardNumber: String,
    ): Result<Void> {
        val keyName = getPaymentCardNumberForCard2KeyName()
        val result = createEncryptedPair(
            securePurchaseId,
            paymentCardNumber,
            keyName,
            StorageError.CODE_ENCRYPTION_PAN_FAILED
        )
        if (result.hasFailed()) {
            return Result(null, result.failure)
        }
        encryptedPaymentCardNumberPairForCard2 = result.success
        return Result(null, null)
    }

    override fun saveSecurityCodeForCard1(
        securePurchaseId: String,
        securityCode: String,
    ): Result<Void> {
        val keyName = getSecurityCodeForCard1KeyName()
        val result = createEncryptedPair(
            securePurchaseId,
            securityCode,
            keyName,
            StorageError.CODE_ENCRYPTION_CVV_FAILED
        )
        if (result.hasFailed()) {
            return Result(null, result.failure)
        }
        encryptedSecurityCodePairForCard1 = result.success
        return Result(null, null)
    }

    override fun saveSecurityCodeForCard2(
        securePurchaseId: String,
        securityCode: String,
    ): Result<Void> {
        val keyName = getSecurityCodeForCard2KeyName()
        val result = createEncryptedPair(
            securePurchaseId,
            securityCode,
            keyName,
            StorageError.CODE_ENCRYPTION_CVV_FAILED
        )
        if (result.hasFailed()) {
            return Result(null, result.failure)
        }
        encryptedSecurityCodePairForCard2 = result.success
        return Result(null, null)
    }

    override fun getSecurityCodeForCard1(securePurchaseId: String): Result<String> {
        // The mutable field is copied to a local so that the null check and the smart cast in the
        // else branch act on one snapshot.
        val storedEncryptedPair = encryptedSecurityCodePairForCard1
        // A missing pair gives null on the left, which never equals the non-null id. So both an
        // empty slot and a different purchase id return a result with neither success nor failure.
        // For example, saved under "A" and asked for "B", the caller gets Result(null, null) and
        // no decryption is attempted.
        return if (storedEncryptedPair?.first != securePurchaseId) {
            Result(null, null)
        } else decryptValue(
            encryptedValue = storedEncryptedPair.second,
            keyName = getSecurityCodeForCard1KeyName(),
            errorCode = StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED
        )
    }

    override fun getPaymentCardNumberForCard1(securePurchaseId: String): Result<String> {
        val storedEncryptedPair = encryptedPaymentCardNumberPairForCard1
        return if (storedEncryptedPair?.first != securePurchaseId) {
            Result(null, null)
        } else decryptValue(
            encryptedValue = storedEncryptedPair.second,
            keyName = getPaymentCardNumberForCard1KeyName(),
            errorCode = StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED
        )
    }

    override fun getSecurityCodeForCard2(securePurchaseId: String): Result<String> {
        val storedEncryptedPair = encryptedSecurityCodePairForCard2
        return if (storedEncryptedPair?.first != securePurchaseId) {
            Result(null, null)
        } else decryptValue(
            encryptedValue = storedEncryptedPair.second,
            keyName = getSecurityCodeForCard2KeyName(),
            errorCode = StorageError.CODE_SECURITY_CODE_DECRYPTION_FAILED
        )
    }

    override fun getPaymentCardNumberForCard2(securePurchaseId: String): Result<String> {
        val storedEncryptedPair = encryptedPaymentCardNumberPairForCard2
        return if (storedEncryptedPair?.first != securePurchaseId) {
            Result(null, null)
        } else decryptValue(
            encryptedValue = storedEncryptedPair.second,
            keyName = getPaymentCardNumberForCard2KeyName(),
            errorCode = StorageError.CODE_PAYMENT_CARD_NUMBER_DECRYPTION_FAILED
        )
    }

    /**
     * After removal the matching get returns that empty result.
     */
    override fun removeSecurityCodeForCard1() {
        encryptedSecurityCodePairForCard1 = null
    }

    override fun removePaymentCardNumberForCard1() {
        encryptedPaymentCardNumberPairForCard1 = null
    }

    override fun removeSecurityCodeForCard2() {
        encryptedSecurityCodePairForCard2 = null
    }

    override fun removePaymentCardNumberForCard2() {
        encryptedPaymentCardNumberPairForCard2 = null
    }

    private fun createEncryptedPair(
        securePurchaseId: String,
        value: String,
        keyName: String,
        errorCode: Int,
    ): Result<Pair<String, ByteArray>> {
        // Errors from encrypt already carry CODE_ENCRYPTION_FAILED or a key error. They are
        // wrapped again with the caller's field-specific code, so the outer code names the field
        // and the cause names the failed step.
        val result = encrypt(value, keyName)
        if (result.hasFailed()) {
            return Result(
                null,
                StorageError(
                    errorCode,
                    "Failed encryption in memory storage.",
                    result.failure
                )
            )
        }
        // success is non-null here because encrypt returns bytes whenever it does not fail.
        return Result(securePurchaseId to result.success!!, null)
    }

    private fun decryptValue(
        encryptedValue: ByteArray,
        keyName: String,
        errorCode: Int?,
    ): Result<String> {
        val result = decrypt(encryptedValue, keyName)
        // As with encryption, the failure from decrypt becomes the cause, and the caller's code
        // identifies which field could not be read.
        if (result.hasFailed()) {
            return Result(
                null,
                StorageError(
                    errorCode,
                    "Failed decryption in memory storage.",
                    result.failure
                )
            )
        }
        // On success the decrypted string is passed back unchanged.
        return result
    }

    private fun encrypt(value: String, keyName: String): Result<ByteArray> {
        // A new initialization vector is requested on every call, before the key is fetched.
        val initVector = initVectorGenerator.generateInitVector()
        val secretKey = getSecretKey(keyName)
        if (secretKey.hasFailed()) {
            return Result(null, secretKey.failure)
        }
        return try {
            val aesBytesEncryptor = aesBytesEncryptorFactory.create(secretKey.success!!)
            // Kotlin's toByteArray defaults to UTF-8, which matches the UTF-8 decoding in decrypt.
            val encryptedValue = aesBytesEncryptor.encrypt(value.toByteArray(), initVector)
            // The init vector is stored in front of the encrypted bytes
            val concattedEncryptedValue = initVector + encryptedValue
            // With an N-byte vector and M cipher bytes the stored array is N + M bytes long, for
            // example 12 + 20 = 32.
            Result(concattedEncryptedValue, null)
        } catch (e: CryptoException) {
            Result(
                null,
                StorageError(
                    StorageError.CODE_ENCRYPTION_FAILED,
                    "Failed encryption in memory storage.",
                    exceptionToErrorConverter.convertExceptionToError(e)
                )
            )
        }
    }

    private fun decrypt(encryptedValue: ByteArray, keyName: String): Result<String> {
        // The first initVectorLengthInBytes bytes are the vector prepended by encrypt, and the
        // rest is the ciphertext. For example, with a length of 12 and 32 stored bytes, the vector
        // is bytes 0 to 11 and the payload is bytes 12 to 31.
        val initVectorLengthInBytes = initVectorGenerator.getInitVectorLengthInBytes()
        val initVector = encryptedValue.copyOf(initVectorLengthInBytes)
        val encryptedPayload =
            encryptedValue.copyOfRange(initVectorLengthInBytes, encryptedValue.size)

        // The key is looked up only after splitting, and a missing key is generated on this path
        // too, just as in encrypt.
        val secretKey = getSecretKey(keyName)
        if (secretKey.hasFailed()) {
            return Result(null, secretKey.failure)
        }
        return try {
            val aesBytesEncryptor = aesBytesDecryptorFactory.create(secretKey.success!!)
            val decryptedValue = aesBytesEncryptor.decrypt(encryptedPayload, initVector)
            Result(String(decryptedValue, StandardCharsets.UTF_8), null)
        } catch (e: CryptoException) {
            Result(
                null,
                StorageError(
                    StorageError.CODE_DECRYPTION_FAILED,
                    "Failed decryption in memory storage.",
                    exceptionToErrorConverter.convertExceptionToError(e)
                )
            )
        }
    }

    /**
     * Returns the stored key for keyName, creating and saving a new one when none exists yet. Read
     * errors map to CODE_CANNOT_READ_KEY, and generation or save errors map to
     * CODE_CANNOT_SAVE_KEY.
     */
    private fun getSecretKey(keyName: String): Result<SecretKey?> {
        var secretKeyEntry = try {
            keyStorageAES.getSecretKeyEntry(keyName)
        } catch (e: CryptoException) {
            // This return leaves the function, so secretKeyEntry is only assigned when the read
            // succeeds.
            return Result(
                null,
                StorageError(
                    StorageError.CODE_CANNOT_READ_KEY,
                    "Cannot read key for memory storage.",
                    exceptionToErrorConverter.convertExceptionToError(e)
                )
            )
        }
        if (secretKeyEntry == null) {
            try {
                // also saves the new key before it is assigned. If generation or saving throws
                // CryptoException, the key is not returned and the save error is returned instead.
                secretKeyEntry = AESKeyGenerator.Factory().createSecretKeyGenerator().generateSecretKey()
                    .also { newSecretKeyEntry -> keyStorageAES.saveSecretKeyEntry(keyName, newSecretKeyEntry) }
            } catch (e: CryptoException) {
                return Result(
                    null,
                    StorageError(
                        StorageError.CODE_CANNOT_SAVE_KEY,
                        "Cannot save key for memory storage.",
                        exceptionToErrorConverter.convertExceptionToError(e)
                    )
                )
            }
        }
        return Result(secretKeyEntry, null)
    }
}
