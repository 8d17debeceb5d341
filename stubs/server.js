// Stand-in for the app's backend, which can't be had here: the news API behind APIClient (under
// /api/) and the YouTube Data API search behind YoutubeInterface (under /youtube/v3/), on
// localhost. Every answer is computed from the data file and the request.
//   node stubs/server.js stubs/sample-data.json    (port: PORT, default 8080)
// Files in stubs/media are served under /media/; a URL in the data that starts with "/" is
// answered as a full URL on this server.
const http = require('http');
const fs = require('fs');
const path = require('path');

const data = JSON.parse(fs.readFileSync(process.argv[2], 'utf8'));
const port = Number(process.env.PORT || 8080);

const newestFirst = (a, b) => Number(b.published_at) - Number(a.published_at);
const postOf = (id) => data.items.find((item) => item._id === id && item.type === 'post');
const commentsOf = (id) => data.comments.filter((c) => c.postId === id);

function page(list, query, size = 10) {
  const limit = Number(query.get('limit') || size);
  const start = (Number(query.get('page') || 1) - 1) * limit;
  return list.slice(start, start + limit);
}

function api(method, parts, query, body) {
  if (method === 'GET' && parts.join('/') === 'category') return { success: true, category: data.categories };
  if (method === 'GET' && parts.join('/') === 'banner') return { success: true, banner: data.banners };
  if (method === 'GET' && parts.length === 1 && parts[0] === 'post') {
    let matches;
    if (query.has('searchKeyword')) {
      const keyword = query.get('searchKeyword').toLowerCase();
      matches = data.items.filter((i) => i.type === 'post' && (i.tags || []).some((t) => t.toLowerCase().includes(keyword)));
    } else {
      matches = data.items.filter((i) => i.category === query.get('category'));
    }
    matches.sort(newestFirst);
    const ads = matches.filter((i) => i.type === 'ad').length;
    return { success: true, totalCount: matches.length, advertisementCount: ads, post: page(matches, query) };
  }
  if (method === 'GET' && parts.length === 3 && parts[1] === 'related') {
    const post = postOf(parts[2]);
    if (!post) return { success: false, total_count: 0, post: [] };
    const related = data.items.filter((i) => i.category === post.category && i._id !== post._id).sort(newestFirst);
    // total_count counts the posts; the app adds room for the ads mixed in among them.
    return { success: true, total_count: related.filter((i) => i.type === 'post').length, post: page(related, query) };
  }
  const post = parts[0] === 'post' ? postOf(parts[1]) : null;
  if (!post) return { success: false };
  if (method === 'GET' && parts.length === 2) return { success: true, post, comments: commentsOf(post._id) };
  if (method === 'GET' && parts[2] === 'like') {
    post.likes_count += 1;
    return { success: true, likes_count: post.likes_count };
  }
  if (parts[2] === 'comment' && method === 'POST') {
    if (!body.user_name || !body.comment) return { success: false };
    data.comments.push({ _id: 'c' + (data.comments.length + 1), postId: post._id, user_name: body.user_name,
      comment: body.comment, updated_at: String(Date.now()), __v: '0' });
  }
  if (parts[2] === 'comment') return { success: true, comments: commentsOf(post._id) };
  return { success: false };
}

function youtubeSearch(query) {
  const videos = data.videos.filter((v) => v.channelId === query.get('channelId'));
  if (query.get('order') === 'date') videos.sort((a, b) => b.snippet.publishedAt.localeCompare(a.snippet.publishedAt));
  const max = Number(query.get('maxResults') || 5);
  const start = Number(query.get('pageToken') || 0);
  const items = videos.slice(start, start + max).map((v) => ({ kind: 'youtube#searchResult', id: v.id, snippet: v.snippet }));
  const answer = { kind: 'youtube#searchListResponse', pageInfo: { totalResults: videos.length, resultsPerPage: max }, items };
  if (start + max < videos.length) answer.nextPageToken = String(start + max);
  return answer;
}

// Makes each URL that the data gives as a path (a key ending in "url") a full URL on this server.
function absolute(value, host, key = '') {
  if (typeof value === 'string') return /url$/i.test(key) && value.startsWith('/') ? 'http://' + host + value : value;
  if (Array.isArray(value)) return value.map((v) => absolute(v, host, key));
  if (value && typeof value === 'object') {
    return Object.fromEntries(Object.entries(value).map(([k, v]) => [k, absolute(v, host, k)]));
  }
  return value;
}

http.createServer((req, res) => {
  let raw = '';
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://' + req.headers.host);
    const parts = url.pathname.split('/').filter(Boolean);
    if (parts[0] === 'media' && parts.length === 2) {
      fs.readFile(path.join(__dirname, 'media', path.basename(parts[1])), (err, file) => {
        res.writeHead(err ? 404 : 200, { 'Content-Type': 'image/png' });
        res.end(err ? '' : file);
      });
      return;
    }
    let answer;
    if (parts[0] === 'api') {
      let body = {};
      try { body = raw ? JSON.parse(raw) : {}; } catch (e) { body = {}; }
      answer = api(req.method, parts.slice(1), url.searchParams, body);
    } else if (parts.join('/') === 'youtube/v3/search') {
      answer = youtubeSearch(url.searchParams);
    }
    res.writeHead(answer ? 200 : 404, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(answer ? absolute(answer, req.headers.host) : { success: false }));
  });
}).listen(port, 'localhost', () => console.log('stand-in server on http://localhost:' + port + '/'));
