package com.telretix.browser.download_refactor.data;

/**
 * Owner of a data migration; InfoSerializer writes the migrated items for it.
 */
class DataMigrator {
}
