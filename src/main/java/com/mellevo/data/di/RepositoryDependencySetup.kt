/*
 * Registers each data repository in Koin with the service it wraps, so requesting a repository
 * first builds its service from the Android context and then reuses both. Koin must be started
 * with an Android context before inject runs, because loadKoinModules adds to a running container
 * and androidContext() fails without one.
 */
package com.mellevo.data.di

import com.mellevo.data.repository.DashBoardRepository
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.data.repository.LoginRepository
import com.mellevo.data.repository.OtpRepository
import com.mellevo.data.repository.SignupRepository
import com.mellevo.data.repository.UserDetailsRepository
import com.mellevo.data.repository.UserProfileRepository
import com.mellevo.data.service.DashBoardService
import com.mellevo.data.service.HomeViewService
import com.mellevo.data.service.LoginService
import com.mellevo.data.service.OtpService
import com.mellevo.data.service.SignUpService
import com.mellevo.data.service.UserDetailsService
import com.mellevo.data.service.UserProfileService

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

object RepositoryDependencySetup {
    /**
     * Definitions resolve lazily on first request, so a repository listed before its service still
     * finds it.
     */
    private val repoModules = module {

      // single keeps one shared instance for the container's lifetime, created on first request.
      single {
          LoginRepository(get<LoginService>())
      }

        single {
            // androidContext() returns the context that was given to Koin at start-up.
            LoginService(androidContext())
        }


        single {
            OtpRepository(get<OtpService>())
        }

        single {
            OtpService(androidContext())
        }

        single {
            UserDetailsRepository(get<UserDetailsService>())
        }

        single {
            UserDetailsService(androidContext())
        }

        single {
            DashBoardRepository(get<DashBoardService>())
        }

        single {
            DashBoardService(androidContext())
        }

        single {
            SignupRepository(get<SignUpService>())
        }

        single {
            SignUpService(androidContext())
        }

        single {
            UserProfileRepository(get<UserProfileService>())
        }

        single {
            UserProfileService(androidContext())
        }

        single {
            HomeViewRepository(get<HomeViewService>())
        }

        single {
            HomeViewService(androidContext())
        }


    }

    fun inject() {
        // Adds these definitions to the running Koin instance.
        loadKoinModules(listOf(repoModules))
    }
}
