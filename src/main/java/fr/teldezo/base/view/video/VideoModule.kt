package fr.teldezo.base.view.video

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.data.VideoRepositoryImpl
import fr.teldezo.base.data.remote.VideoRemote
import fr.teldezo.base.data.remote.VideoRemoteImpl
import fr.teldezo.base.di.RETROFIT_CLIENT
import fr.teldezo.base.di.SECURITY_SERVICE
import fr.teldezo.base.domain.RemoteConfig
import org.koin.core.qualifier.named
import org.koin.dsl.module

val videoModule = module {
    factory<VideoRemote> { VideoRemoteImpl(get(), get(named(RETROFIT_CLIENT)), get(named(SECURITY_SERVICE))) }
    factory { get<RemoteConfig>().getAdsInformation() }
    factory<VideoRepository> { VideoRepositoryImpl(get(), get(), get(), get(), get()) }
}
