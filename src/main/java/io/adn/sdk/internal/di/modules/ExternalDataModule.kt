package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.api.local.ExternalDataSourceImpl
import io.adn.sdk.internal.domain.repository.ExternalDataSource

private val externalDataSource: ExternalDataSource = ExternalDataSourceImpl()

/**
 * @return the one instance that the setters, the bid token and the ads share
 */
internal fun externalData(): ExternalDataSource = externalDataSource
