/*
 * Declares the app's backend calls as Retrofit suspend functions, each a JSON POST to one of a few
 * PHP endpoints under api/. Several methods share the same path, so the server can tell them apart
 * only by the request body. Each returns Response<T>, so an HTTP error status arrives as a
 * non-successful Response rather than an exception, while transport failures still throw. Callers
 * must check isSuccessful before reading body().
 */
package com.lordadex.intercom.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    // ==========================================
    // 1. AUTHENTICATION (auth.php & mobile.php)
    // ==========================================

    @POST("api/auth.php")
    suspend fun signupEmail(
        @Body request: SignupRequest
    ): Response<BaseAuthResponse>

    /**
     * Shares mobile.php with the payment and sync calls below, and googleAuth reuses its reply
     * type.
     */
    @POST("api/mobile.php")
    suspend fun loginMobile(
        @Body request: LoginMobileRequest
    ): Response<LoginMobileResponse>

    /**
     * Posts to the same auth.php path as signupEmail and googleAuth, and only the request type
     * differs between them.
     */
    @POST("api/auth.php")
    suspend fun setInitialPassword(
        @Body request: SetPasswordRequest
    ): Response<BaseAuthResponse>
    @POST("api/auth.php")
    suspend fun googleAuth(@Body request: GoogleAuthRequest): Response<LoginMobileResponse>


    // ==========================================
    // 2. PAYMENTS (mobile.php)
    // ==========================================

    @POST("api/mobile.php")
    suspend fun createPaymentOrder(
        @Body request: PaymentOrderRequest
    ): Response<PaymentOrderResponse>

    @POST("api/mobile.php")
    suspend fun verifyPayment(
        @Body request: PaymentVerifyRequest
    ): Response<BaseAuthResponse>

    /**
     * Calling syncData() with no argument sends the one-entry body {"action": "sync_data"}. A map
     * the caller supplies replaces that default entirely and is not merged with it.
     */
    @POST("api/mobile.php")
    suspend fun syncData(
        @Body body: Map<String, String> = mapOf("action" to "sync_data")
    ): Response<SyncDataResponse>

    // Get RTC ICE Servers (STUN/TURN servers)
    @POST("api/api.php")
    suspend fun getIceServers(
        @Body request: IceServerRequest = IceServerRequest()
    ): Response<IceServerResponse>


    // ==========================================
    // 3. DASHBOARD & PROFILE
    // ==========================================

    @POST("api/api.php")
    suspend fun getProfile(
        @Body request: ProfileRequest
    ): Response<ProfileResponse>

    /**
     * The contacts upload goes to contacts.php, whereas deleting a single contact below goes to
     * api.php.
     */
    @POST("api/contacts.php")
    suspend fun syncContactsToMainServer(
        @Body request: SyncContactsRequest
    ): Response<SyncContactsResponse>

    @POST("api/api.php")
    suspend fun deleteContact(
        @Body request: DeleteContactRequest
    ): Response<BaseAuthResponse>

    /**
     * The single-entry sync returns SyncCallLogResponse, while the batch variant on the same
     * history.php path returns only BaseAuthResponse.
     */
    @POST("api/history.php")
    suspend fun syncCallLogToMainServer(
        @Body request: SyncCallLogRequest
    ): Response<SyncCallLogResponse>

    @POST("api/history.php")
    suspend fun syncBatchCallLogs(
        @Body request: BatchSyncCallLogRequest
    ): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun syncFcmToken(@Body request: FcmSyncRequest): Response<BaseAuthResponse>

    /**
     * Direct calls and group calls both return CallResponse, so callers can share the handling of
     * the reply.
     */
    @POST("api/api.php")
    suspend fun initiateCall(@Body request: CallRequest): Response<CallResponse>

    @POST("api/api.php")
    suspend fun initiateGroupCall(@Body request: GroupCallInviteRequest): Response<CallResponse>

    @POST("api/api.php")
    suspend fun getUserGates(@Body request: GateListRequest): Response<GateListResponse>

    /**
     * The unlock reply is only BaseAuthResponse, so no gate state comes back in the response type.
     */
    @POST("api/api.php")
    suspend fun unlockGate(@Body request: GateUnlockRequest): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun syncMissedMessages(@Body request: SyncMessagesRequest): Response<MessageSyncResponse>

    @POST("api/api.php")
    suspend fun sendMessage(@Body request: MessageRequest): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun trackLocation(@Body request: LocationRequest): Response<LocationResponse>

    // Token for the SFU connection
    @POST("api/api.php")
    suspend fun generateSfuToken(@Body request: SfuTokenRequest): Response<SfuTokenResponse>

    @POST("api/api.php")
    suspend fun authorizeCallSession(@Body request: CallAuthorizeRequest): Response<CallAuthorizeResponse>

    @POST("api/api.php")
    suspend fun sendCallHeartbeat(@Body request: CallHeartbeatRequest): Response<CallHeartbeatResponse>

    @POST("api/api.php")
    suspend fun finalizeCallBilling(@Body request: FinalizeBillingRequest): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun updateCallStatus(@Body request: CallStatusUpdateRequest): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun unbindFcmToken(@Body request: FcmUnbindRequest): Response<BaseAuthResponse>

    /**
     * Like sendMessage, both sendChatMessage and sendRestMessage post to api.php and differ only
     * in request type.
     */
    @POST("api/api.php")
    suspend fun sendChatMessage(@Body request: SendChatMessageRequest): Response<BaseAuthResponse>

    @POST("api/api.php")
    suspend fun sendRestMessage(@Body request: SendMessageRequest): Response<BaseAuthResponse>
}
