document.documentElement.innerHTML = '<head><meta name="viewport" content="width=device-width"></head>'
    + '<body style="font-family:sans-serif;text-align:center;padding:2em"><p>This page could not be loaded.</p>'
    + '<p><a href="javascript:location.reload()">Try again</a></p></body>';
