package com.app.pukka.views.fragments

/**
 * The events list under the name the story recorder's text shortcut opens and the events adapter
 * was first written for: the same screen as [EventsListFragment].
 */
class HomeFragment : EventsListFragment()
