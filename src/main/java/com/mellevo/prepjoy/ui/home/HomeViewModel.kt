/*
 * Backs a home screen with independent remote requests, each delegated to one injected use case
 * and reported through its own LiveData. Every request method starts a coroutine and runs its use
 * case on the IO dispatcher. It then writes a Data wrapper into a private MutableLiveData that
 * observers read through a read-only getter: SUCCESSFUL with the payload, or ERROR with the
 * exception. The requests share no state with each other, so they can be issued in any order; the
 * current fragment position is the only value set without a use case.
 */
package com.mellevo.prepjoy.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mellevo.commons.Data
import com.mellevo.commons.Result
import com.mellevo.commons.Status
import com.mellevo.domain.entities.UpdateUserProfileData
import com.mellevo.domain.entities.UserRankData
import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.usecase.currentaffairs.CFWeeklyQuizUseCase
import com.mellevo.domain.usecase.currentaffairs.CheckForReadingMaterialCardUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsQuizUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsStartEndDatesUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsUserDetailsUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsUserRankUseCase
import com.mellevo.domain.usecase.currentaffairs.QuizQuestionAnswersUseCase
import com.mellevo.domain.usecase.currentaffairs.SendFirebaseTokenToServerUseCase
import com.mellevo.domain.usecase.signup.UpdateUserProfileUseCase
import com.mellevo.prepjoy.ui.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * All nine use cases arrive through the constructor. The launch used by every request method is
 * resolved through BaseViewModel, since this class calls it unqualified.
 */
class HomeViewModel(
    private val currentAffairsStartEndDatesUseCase: CurrentAffairsStartEndDatesUseCase,
    private val quizUseCase: CurrentAffairsQuizUseCase,
    private val multiQuizUseCase: CFWeeklyQuizUseCase,
    private val questionAnswersUseCase:QuizQuestionAnswersUseCase,
    private val currentAffairsUserDetailsUseCase: CurrentAffairsUserDetailsUseCase,
    private val userRankUseCase:CurrentAffairsUserRankUseCase,
    private val updateUserProfileUseCase: UpdateUserProfileUseCase,
    private var checkForReadingMaterialCardUseCase: CheckForReadingMaterialCardUseCase,
    private var sendFirebaseTokenToServerUseCase: SendFirebaseTokenToServerUseCase,
    ) : BaseViewModel() {


    /**
     * Each private holder keeps only the latest outcome of its request, and a new call overwrites
     * it. When two calls of the same method overlap, observers see whichever finishes last.
     */
    private val mutableStartEndDates = MutableLiveData<Data<JSONObject>>()
    private val mutableQuiz = MutableLiveData<Data<JSONObject>>()
    private val mutableQuizQuestionAnswers = MutableLiveData<Data<JSONObject>>()
    private val mutableCurrentFragmentPosition = MutableLiveData<Int>()
    private val mutableCurrentAffairsUserDetails = MutableLiveData<Data<JSONObject>>()
    /**
     * Only updateUserData fills this holder, and it is exposed as userDetailsResponse. It is not
     * exposed as currentAffairsUserDetails, which reads the separate holder above.
     */
    private var mutableUpdateUser = MutableLiveData<Data<JSONObject>>()
    private val mutableUserRank = MutableLiveData<Data<JSONObject>>()
    private val mutableCheckForCard = MutableLiveData<Data<JSONObject>>()
    private val mutableSendTokenToServer = MutableLiveData<Data<JSONObject>>()
    /**
     * Unlike the other result holders, this one carries a typed QuizResponse instead of a raw
     * JSONObject.
     */
    private val mutableMultiQuizResponse = MutableLiveData<Data<QuizResponse>>()

    /**
     * Exposing the holders as LiveData keeps observers from writing to them, and each getter
     * returns the same holder instance on every access.
     */
    val sentTokenToServer: LiveData<Data<JSONObject>>
        get() = mutableSendTokenToServer

    val checkForCard: LiveData<Data<JSONObject>>
        get() = mutableCheckForCard

    val userRank: LiveData<Data<JSONObject>>
        get() = mutableUserRank

    val currentAffairsUserDetails: LiveData<Data<JSONObject>>
        get() = mutableCurrentAffairsUserDetails

    val currentFragmentPosition: LiveData<Int>
        get() = mutableCurrentFragmentPosition

    /**
     * Publishes the position to currentFragmentPosition. It uses setValue, so it must be called on
     * the main thread.
     */
    fun setCurrentFragmentPosition(position:Int){
        mutableCurrentFragmentPosition.value=position
    }

    val startEndDatesResponse: LiveData<Data<JSONObject>>
        get() = mutableStartEndDates

    val userDetailsResponse: LiveData<Data<JSONObject>>
        get() = mutableUpdateUser

    val quizResponse: LiveData<Data<JSONObject>>
        get() = mutableQuiz

    val quizQuestionAnswers: LiveData<Data<JSONObject>>
        get() = mutableQuizQuestionAnswers

    val multiQuizResponse: LiveData<Data<QuizResponse>>
        get() = mutableMultiQuizResponse

    /**
     * Returns the Job from launch, so a caller can cancel or join it. The value is assigned with
     * setValue only after withContext returns, so the coroutine must resume on the main thread for
     * the write to succeed.
     */
    fun getStartEndDates() = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                currentAffairsStartEndDatesUseCase.execute("")
            }
            // If the use case returns a Result that is neither Success nor Failure, neither branch
            // runs. The LiveData then keeps its previous value and observers get no update.
            if (result is Result.Success) {
                mutableStartEndDates.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableStartEndDates.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableStartEndDates.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Passes the date string through unchanged, in whatever format quizUseCase expects. The reply
     * lands on quizResponse.
     */
    fun getQuiz(date: String) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                quizUseCase.execute(date)
            }
            if (result is Result.Success) {
                mutableQuiz.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableQuiz.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableQuiz.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Follows the same pattern with a structured input. For example, a Success carrying a
     * QuizResponse becomes Data(SUCCESSFUL, response) on multiQuizResponse.
     */
    fun fetchWeeklyQuiz(input: CFMultiQuizInput) = launch {
        try {
            val result = withContext(Dispatchers.IO) { multiQuizUseCase.execute(input) }
            if (result is Result.Success) mutableMultiQuizResponse.value = Data(Status.SUCCESSFUL, result.data)
            else if (result is Result.Failure) mutableMultiQuizResponse.value =
                Data(Status.ERROR, error = result.exception)
        } catch (e: Exception) {
            mutableMultiQuizResponse.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Publishes the profile update outcome on userDetailsResponse, and nothing else in this class
     * reads it.
     */
    fun updateUserData(signupData: UpdateUserProfileData)=launch{
        try {
            val result = withContext(Dispatchers.IO){
                updateUserProfileUseCase.execute(signupData)
            }

            if(result is Result.Success){
                mutableUpdateUser.value = Data(
                    Status.SUCCESSFUL,
                    result.data
                )
            }else if(result is Result.Failure){
                mutableUpdateUser.value = Data(
                    responseType = Status.ERROR,error = result.exception
                )
            }

        }catch (e:Exception){
            mutableUpdateUser.value = Data(
                responseType = Status.ERROR,error = e
            )
        }
    }

    /**
     * Looks up answers by the given id and publishes them on quizQuestionAnswers. An unknown id is
     * left entirely to the use case, and any error it raises ends up here as ERROR.
     */
    fun getQuizQuestionsAnswers(resId:String) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                questionAnswersUseCase.execute(resId)
            }
            if (result is Result.Success) {
                mutableQuizQuestionAnswers.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableQuizQuestionAnswers.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableQuizQuestionAnswers.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Publishes to currentAffairsUserDetails, a separate stream from the profile update result.
     */
    fun getCurrentAffairsUserDetails(siteId:String) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                currentAffairsUserDetailsUseCase.execute(siteId)
            }
            if (result is Result.Success) {
                mutableCurrentAffairsUserDetails.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableCurrentAffairsUserDetails.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableCurrentAffairsUserDetails.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Hands UserRankData to the use case as is, and the reply lands on userRank.
     */
    fun getUserRank(userRankData: UserRankData) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                userRankUseCase.execute(userRankData)
            }
            if (result is Result.Success) {
                mutableUserRank.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableUserRank.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableUserRank.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Publishes the use case's reply for the given date on checkForCard.
     */
    fun getCheckForCard(date:String) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                checkForReadingMaterialCardUseCase.execute(date)
            }
            if (result is Result.Success) {
                mutableCheckForCard.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableCheckForCard.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableCheckForCard.value = Data(Status.ERROR, error = e)
        }
    }

    /**
     * Hands the push token to the use case and publishes the reply on sentTokenToServer. A failed
     * send is reported only through that LiveData, and nothing here retries it.
     */
    fun sendFirebaseTokenToServer(token:String) = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                sendFirebaseTokenToServerUseCase.execute(token)
            }
            if (result is Result.Success) {
                mutableSendTokenToServer.value = Data(Status.SUCCESSFUL, result.data)
            } else if (result is Result.Failure) {
                mutableSendTokenToServer.value = Data(Status.ERROR, error = result.exception)
            }
        } catch (e: Exception) {
            mutableSendTokenToServer.value = Data(Status.ERROR, error = e)
        }
    }

}
