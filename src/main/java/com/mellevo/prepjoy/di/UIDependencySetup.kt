/*
 * Registers the app's screen view models with Koin and starts the container. The inject function
 * starts a global Koin app bound to the given Android context, loads the UI module, then runs the
 * domain layer's setup. Each view model factory pulls its use cases from that same container with
 * get<T>(). The lookup runs only when a view model is first created, so every requested use case
 * type must be registered by then, or Koin throws on that lookup.
 */
package com.mellevo.prepjoy.di

import android.content.Context
import com.mellevo.domain.di.DomainDependencySetup
import com.mellevo.domain.usecase.currentaffairs.CFWeeklyQuizUseCase
import com.mellevo.domain.usecase.currentaffairs.CheckForReadingMaterialCardUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsQuizUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsReadingMaterialsUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsStartEndDatesUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsUserDetailsUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsUserRankUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsVideosUseCase
import com.mellevo.domain.usecase.currentaffairs.QuizQuestionAnswersUseCase
import com.mellevo.domain.usecase.currentaffairs.SendFirebaseTokenToServerUseCase
import com.mellevo.domain.usecase.login.LoginUseCase
import com.mellevo.domain.usecase.otp.SendOtpUseCase
import com.mellevo.domain.usecase.otp.ValidateOtpUseCase
import com.mellevo.domain.usecase.report.QuizReportUseCase
import com.mellevo.domain.usecase.signup.SignupUseCase
import com.mellevo.domain.usecase.signup.UpdateUserProfileUseCase
import com.mellevo.domain.usecase.tests.DTDatesUseCase
import com.mellevo.domain.usecase.tests.DTQuizUseCase
import com.mellevo.domain.usecase.tests.DailyTestsUseCase
import com.mellevo.domain.usecase.user_details.UserDetailsUseCase
import com.mellevo.prepjoy.ui.home.HomeViewModel
import com.mellevo.prepjoy.ui.login.LoginViewModel
import com.mellevo.prepjoy.ui.profile.ProfileViewModel
import com.mellevo.prepjoy.ui.reading_material.ReadingMaterialViewModel
import com.mellevo.prepjoy.ui.signup.SignupViewModel
import com.mellevo.prepjoy.ui.tests.DailyTestViewModel
import com.mellevo.prepjoy.ui.videos.VideoViewModel
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module

object UIDependencySetup {

    /**
     * Call this once per process: startKoin sets up a global context, and a second call while Koin
     * is running throws.
     */
    @Inject
    @JvmStatic
    fun inject(context: Context) {
        startKoin {
            // Binding the context here lets definitions in any loaded module resolve it with
            // androidContext().
            androidContext(context)
        }
        // Must follow startKoin, since loading modules needs an active global Koin.
        loadKoinModules(uiModules)
        DomainDependencySetup.inject()
    }

    /**
     * Each viewModel block registers a factory rather than an instance, so the block reruns
     * whenever a new ViewModel store needs one.
     */
    private val uiModules = module {

        viewModel { LoginViewModel(
            get<LoginUseCase>(),
            get<SendOtpUseCase>(),
            get<ValidateOtpUseCase>(),
            get<UserDetailsUseCase>()
        ) }

        // The arguments are passed by position, so their order must match HomeViewModel's
        // constructor.
        viewModel { HomeViewModel(
            get<CurrentAffairsStartEndDatesUseCase>(),
            get<CurrentAffairsQuizUseCase>(),
            get<CFWeeklyQuizUseCase>(),
            get<QuizQuestionAnswersUseCase>(),
            get<CurrentAffairsUserDetailsUseCase>(),
            get<CurrentAffairsUserRankUseCase>(),
            get<UpdateUserProfileUseCase>(),
            get<CheckForReadingMaterialCardUseCase>(),
            get<SendFirebaseTokenToServerUseCase>()
        ) }

        viewModel { SignupViewModel(
            get<SignupUseCase>(),
            get<LoginUseCase>(),
            get<UserDetailsUseCase>()
        ) }

        viewModel { ReadingMaterialViewModel(
            get<CurrentAffairsReadingMaterialsUseCase>()
        ) }

        viewModel { VideoViewModel(
            get<CurrentAffairsVideosUseCase>()
        ) }

        // HomeViewModel also requests these two use case types, but whether both get the same
        // object depends on how the domain setup registers them.
        viewModel { ProfileViewModel(
            get<UpdateUserProfileUseCase>(),
            get<CurrentAffairsUserDetailsUseCase>()
        ) }

        viewModel { DailyTestViewModel(
            get<DailyTestsUseCase>(),
            get<DTDatesUseCase>(),
            get<DTQuizUseCase>(),
            get<QuizReportUseCase>()
        ) }

    }
}
