package k.o.mumu.mylibrary.http

object ApiClient {
    /**
     * Desktop browser User-Agent sent when a page is scraped with jsoup, so sites answer with the
     * same page a browser gets.
     */
    const val jsoupUserAgent =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36 Edg/121.0.0.0"
}
