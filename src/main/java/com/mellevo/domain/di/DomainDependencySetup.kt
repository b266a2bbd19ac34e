/*
 * Registers the domain layer's use cases with Koin, then has the data layer register its
 * repositories. Each use case is a factory that pulls one repository from the container through
 * get. Callers start the whole chain with inject, which must run after a Koin context exists and
 * before any use case is requested.
 */
package com.mellevo.domain.di

import com.mellevo.data.di.RepositoryDependencySetup
import com.mellevo.data.repository.DashBoardRepository
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.data.repository.LoginRepository
import com.mellevo.data.repository.OtpRepository
import com.mellevo.data.repository.SignupRepository
import com.mellevo.data.repository.UserDetailsRepository
import com.mellevo.data.repository.UserProfileRepository
import com.mellevo.domain.usecase.currentaffairs.CFWeeklyQuizUseCase
import com.mellevo.domain.usecase.currentaffairs.CheckForReadingMaterialCardUseCase
import com.mellevo.domain.usecase.currentaffairs.CurrentAffairsDatesUseCase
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
import com.mellevo.domain.usecase.signup.UpdateUserImageUseCase
import com.mellevo.domain.usecase.signup.UpdateUserProfileUseCase
import com.mellevo.domain.usecase.tests.DTDatesUseCase
import com.mellevo.domain.usecase.tests.DTQuizUseCase
import com.mellevo.domain.usecase.tests.DailyTestsUseCase
import com.mellevo.domain.usecase.user_details.UserDetailsUseCase

import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

object DomainDependencySetup {

    /**
     * Because these are factories, every injection builds a fresh use case. The repository passed
     * in keeps whatever scope the data module gave it, so several use cases may still share one
     * repository.
     */
    private val useCaseModules = module {
        // Each lambda runs only when its use case is resolved. A missing repository definition
        // therefore shows up then, as a Koin resolution error, rather than when the module loads.
        factory { LoginUseCase(get<LoginRepository>()) }
        factory { SendOtpUseCase(get<OtpRepository>()) }
        factory { ValidateOtpUseCase(get<OtpRepository>()) }
        factory { UserDetailsUseCase(get<UserDetailsRepository>()) }
        factory { SignupUseCase(get<SignupRepository>()) }
        factory { CurrentAffairsStartEndDatesUseCase(get<DashBoardRepository>()) }
        factory { CurrentAffairsDatesUseCase(get<DashBoardRepository>()) }
        factory { CurrentAffairsQuizUseCase(get<DashBoardRepository>()) }
        // HomeViewRepository backs the weekly quiz, rank, daily-test and report use cases.
        // DashBoardRepository serves the other current-affairs ones.
        factory { CFWeeklyQuizUseCase(get<HomeViewRepository>()) }
        factory { CurrentAffairsReadingMaterialsUseCase(get<DashBoardRepository>()) }
        factory { CurrentAffairsVideosUseCase(get<DashBoardRepository>()) }
        factory { QuizQuestionAnswersUseCase(get<DashBoardRepository>()) }
        factory { CurrentAffairsUserDetailsUseCase(get<DashBoardRepository>()) }
        factory { CurrentAffairsUserRankUseCase(get<HomeViewRepository>()) }
        factory { UpdateUserProfileUseCase(get<UserProfileRepository>()) }
        factory { UpdateUserImageUseCase(get<SignupRepository>()) }
        factory { CheckForReadingMaterialCardUseCase(get<DashBoardRepository>()) }
        factory { SendFirebaseTokenToServerUseCase(get<DashBoardRepository>()) }
        factory { DailyTestsUseCase(get<HomeViewRepository>()) }
        factory { DTDatesUseCase(get<HomeViewRepository>()) }
        factory { DTQuizUseCase(get<HomeViewRepository>()) }
        factory { QuizReportUseCase(get<HomeViewRepository>()) }
    }

    fun inject() {
        // loadKoinModules adds to the global Koin context that is already running, so calling
        // inject before Koin is started fails here.
        loadKoinModules(useCaseModules)
        // Registering repositories second works because factory definitions are lazy. Repositories
        // only need to exist before the first use case is resolved.
        RepositoryDependencySetup.inject()
    }

}
