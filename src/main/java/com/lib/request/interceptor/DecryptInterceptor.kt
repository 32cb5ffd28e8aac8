/*
 * Rewrites encrypted responses and passes all others through. intercept proceeds with the request,
 * and only when a body exists and the header says encrypt does it read the whole body. It then
 * replaces the body with decode's plain text, keeping the content type. decode splits off a
 * 24-byte key block, takes the SHA-256 of the decoded phrase as the AES key and decrypts the rest
 * in CBC mode.
 */
package com.lib.request.interceptor

import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decodes a response marked Za-Res-Type: encrypt, in the app's packed form (see
 * LauncherUtils.fetchAndDecrypt): 24 bit-inverted bytes of the reversed Base64 key phrase, then the
 * bit-inverted Base64 AES ciphertext. Other responses pass unchanged.
 */
class DecryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        if (response.header("Za-Res-Type") != "encrypt") {
            return response
        }
        // bytes() consumes the original body, which cannot be read again, so the response must be
        // rebuilt with a new body.
        val content = body.bytes()
        // A failed decode gives an empty body, not the raw bytes or an error.
        val text = decode(content) ?: ""
        return response.newBuilder()
            .body(text.toResponseBody(body.contentType()))
            .build()
    }

    private fun decode(content: ByteArray): String? {
        // Bodies shorter than the 24-byte key block cannot be split and decode to null.
        if (content.size < 24) return null
        val keyBytes = ByteArray(24) { content[it].toInt().inv().toByte() }
        val payloadBytes = ByteArray(content.size - 24) { content[it + 24].toInt().inv().toByte() }
        return try {
            val keyPhrase = String(Base64.decode(StringBuffer(String(keyBytes)).reverse().toString(), 0))
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(keyPhrase.toByteArray(charset("utf-8")))
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(digest, "AES"), IvParameterSpec(ByteArray(16)))
            String(cipher.doFinal(Base64.decode(String(payloadBytes), 0)), Charset.forName("utf-8"))
        } catch (e: Exception) {
            null
        }
    }
}
