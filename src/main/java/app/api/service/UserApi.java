/*
 * Declares the user account calls: current user and profile, updates to user data, phone number
 * and flags, avatar upload, device registration, sign-up, captcha and challenge checks, phone
 * verification, account linking, token requests, logout and deletion. Each is a Kotlin suspend
 * function whose trailing Continuation receives the outcome, and the returned Object is the result
 * or the suspension marker.
 */
package app.api.service;

import com.ioki.lib.api.v1.models.ApiUser;
import com.ioki.lib.api.v1.models.ApiCaptchaRequest;
import com.ioki.lib.api.v1.models.ApiClientChallengeRequest;
import com.ioki.lib.api.v1.models.ApiDeviceRequest;
import com.ioki.lib.api.v1.models.ApiLogPayAccountRequest;
import com.ioki.lib.api.v1.models.ApiPhoneVerificationRequest;
import com.ioki.lib.api.v1.models.ApiRequestTokenRequest;
import com.ioki.lib.api.v1.models.ApiSignUpRequest;
import com.ioki.lib.api.v1.models.ApiUpdatePhoneNumberRequest;
import com.ioki.lib.api.v1.models.ApiUpdateUserRequest;
import com.ioki.lib.api.v1.models.ApiUserFlagsRequest;

import kotlin.coroutines.Continuation;

import requests.AvatarUploadRequest;

/**
 * Defines api for user related tasks
 */
public interface UserApi {

  /**
   * getCurrentUser, signUp and logPayAccount all deliver ApiUser, so the caller gets the resulting
   * user back without a second fetch.
   */
  Object getCurrentUser(Continuation<? super RideCreationResult<ApiUser>> Continuation);

  Object updateUser(ApiUpdateUserRequest request, Continuation Continuation);

  Object updatePhoneNumber(
      ApiUpdatePhoneNumberRequest request,
      Continuation Continuation
  );

  Object uploadAvatar(AvatarUploadRequest request, Continuation Continuation);

  Object logout(Continuation Continuation);

  Object deleteAccount(Continuation Continuation);

  Object getUserFlags(Continuation Continuation);

  /**
   * Success carries Unit. To see the changed flags, the caller must fetch them again.
   */
  Object updateUserFlags(
      ApiUserFlagsRequest request,
      Continuation<? super RideCreationResult<kotlin.Unit>> Continuation
  );

  Object registerDevice(ApiDeviceRequest request, Continuation Continuation);

  Object signUp(ApiSignUpRequest request, Continuation<? super RideCreationResult<ApiUser>> Continuation);

  /**
   * The captcha site key travels as a separate string beside the request body, as the client
   * challenge string does in submitChallenge.
   */
  Object verifyCaptcha(
      String captchaSiteKey,
      ApiCaptchaRequest request,
      Continuation Continuation
  );

  Object getProfile(Continuation Continuation);

  Object verifyPhone(
      ApiPhoneVerificationRequest request,
      Continuation Continuation
  );

  Object logPayAccount(ApiLogPayAccountRequest request, Continuation<? super RideCreationResult<ApiUser>> Continuation);

  Object submitChallenge(
      String clientChallenge,
      ApiClientChallengeRequest request,
      Continuation Continuation
  );

  /**
   * The raw Continuation leaves the result type of the token request unstated.
   */
  Object requestToken(ApiRequestTokenRequest request, Continuation Continuation);
}
