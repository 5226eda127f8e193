package com.app.pukka.repository.models

/**
 * The filters response handed to the filter dialogs' applyFilter. Its fields are read there.
 */
class FilterData
