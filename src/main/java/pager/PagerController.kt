package pager

/**
 * The pager that shows a storytelling page fragment.
 */
interface PagerController
